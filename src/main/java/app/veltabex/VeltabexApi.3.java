package app.veltabex;

import android.text.TextUtils;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayHeader;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexCredentialItem;
import com.galsaza.model.veltabex.VeltabexDownloadChartsItem;
import com.galsaza.model.veltabex.VeltabexFavoriteResult;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesItem;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.https.DefaultHeaders;
import app.net.https.HttpClient2;
import app.util.DrawableTextUtils;
import veltabex.VeltabexManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VeltabexApi {
    public interface FavoriteResultCallback {
        void onResult(VeltabexFavoriteResult result);
    }

    public interface ItemsCallback {
        void onSuccess(List<VeltabexBaseItem> items);

        void onError(Throwable t, int error_code);
    }

    /**
     * Returns null when "items" is missing or on a JSON error. An empty array gives an empty list,
     * and entries that parse to null are skipped.
     */
    private static List<VeltabexBaseItem> parseGenres(JSONObject jbroot) {
        if (jbroot == null) return null;
        try {
            if (!jbroot.isNull("items")) {
                JSONArray jsItems = jbroot.getJSONArray("items");
                if (jsItems == null) return null;
                List<VeltabexBaseItem> bl = new ArrayList<VeltabexBaseItem>();
                int len = jsItems.length();
                for (int i = 0; i < len; ++i) {
                    GenresItem bg = parseGenre(jsItems.getJSONObject(i));
                    if (bg != null) bl.add(bg);
                }
                return bl;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the default headers plus authentication. When isNewVersion() is false, only the
     * defaults are sent. Otherwise bearer mode sends a single Authorization header, and the other
     * mode sends X-App-Id and X-User-Auth-Token. Each header is added only when its value is
     * non-empty, so a logged-out account sends no token header.
     */
    private static List<HttpClient2.KeyValue> buildAuthHeaders() {
        List<HttpClient2.KeyValue> headers = DefaultHeaders.defaultHeaderList();
        if (!VeltabexManager.INSTANCE.isNewVersion()) {
            return headers;
        }
        if (VeltabexUrls.useBearerToken) {
            if (!TextUtils.isEmpty(getLoginAccount().getToken())) {
                headers.add(new HttpClient2.KeyValue("Authorization", "Bearer " + getLoginAccount().getToken()));
            }
        } else {
            if (!TextUtils.isEmpty(VeltabexUrls.appId)) {
                headers.add(new HttpClient2.KeyValue("X-App-Id", VeltabexUrls.appId));
            }
            if (!TextUtils.isEmpty(getLoginAccount().getToken())) {
                headers.add(new HttpClient2.KeyValue("X-User-Auth-Token", getLoginAccount().getToken()));
            }
        }
        return headers;
    }

    /**
     * Returns null when the response is not valid JSON. Both "not login" and "action timeout" come
     * back as msg "not login", before the user or token is read. When a user object is present,
     * msg becomes "Auto_Define".
     */
    public static VeltabexGetUserInfoItem parseUserInfo(String response) {
        VeltabexGetUserInfoItem item = new VeltabexGetUserInfoItem();
        try {
            JSONObject jbroot = new JSONObject(response);
            if (!jbroot.isNull("msg")) item.msg = jbroot.getString("msg");
            if (item.msg != null && (item.msg.equals("not login") || item.msg.equals("action timeout"))) {
                item.msg = "not login";
                return item;
            }
            JSONObject jsUser;
            if (!jbroot.isNull("user")) {
                jsUser = jbroot.getJSONObject("user");
                if (jsUser != null) {
                    item.msg = "Auto_Define";
                    if (!jsUser.isNull("id")) item.id = jsUser.getString("id");
                    if (!jsUser.isNull("email")) item.email = jsUser.getString("email");
                    if (!jsUser.isNull("login")) item.login = jsUser.getString("login");
                    if (!jsUser.isNull("firstname")) item.firstname = jsUser.getString("firstname");
                    if (!jsUser.isNull("lastname")) item.lastname = jsUser.getString("lastname");
                    if (!jsUser.isNull("country_code"))
                        item.country_code = jsUser.getString("country_code");
                    if (!jsUser.isNull("language_code"))
                        item.language_code = jsUser.getString("language_code");
                    if (!jsUser.isNull("zone")) item.zone = jsUser.getString("zone");
                    if (!jsUser.isNull("store")) item.store = jsUser.getString("store");
                    if (!jsUser.isNull("country")) item.country = jsUser.getString("country");
                    if (!jsUser.isNull("avatar")) item.avatar = jsUser.getString("avatar");
                    if (!jsUser.isNull("username")) item.username = jsUser.getString("username");
                    if (!jsUser.isNull("user_password"))
                        item.password = jsUser.getString("user_password");
                    if (!jsUser.isNull("credential")) {
                        JSONObject jsCredential = jsUser.getJSONObject("credential");
                        VeltabexCredentialItem credentialItem = parseCredential(jsCredential);
                        if (credentialItem != null) {
                            // Pick a default quality when none is set, and cap it when hi-res streaming is not allowed
                            int streamingQuality = VeltabexSession.getInstance().getStreamingQuality();
                            // A negative stored quality is treated as unset. It becomes 4 when
                            // hi-res streaming is allowed and 2 otherwise. A stored value above 2
                            // is lowered to 2 when hi-res is not allowed, and values of 2 or less
                            // are kept.
                            if(streamingQuality<0) {
                                if (credentialItem.parameters_hires_purchases_streaming) {
                                    VeltabexSession.getInstance().saveStreamingQuality(4);
                                } else {
                                    VeltabexSession.getInstance().saveStreamingQuality(2);
                                }
                            } else if(streamingQuality>2&&!credentialItem.parameters_hires_purchases_streaming){
                                VeltabexSession.getInstance().saveStreamingQuality(2);
                            }
                            item.credentialItem = credentialItem;
                        }
                    }
                }
            }
            // The token is read from the root object, not from "user", so it is kept even when no
            // user object is present.
            if (!jbroot.isNull("user_auth_token")) {
                item.auth_token = jbroot.getString("user_auth_token");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Never returns null. Null input gives an empty item. On a JSON error, the fields parsed
     * before the failing one are kept and the rest stay at their defaults.
     */
    private static VeltabexBaseItem parseDownloadCharts(JSONObject jsonObject) {
        VeltabexDownloadChartsItem item = new VeltabexDownloadChartsItem();
        if (jsonObject == null) return item;
        try {
            if (!jsonObject.isNull("tracks_count"))
                item.tracks_count = jsonObject.getInt("tracks_count");
            if (!jsonObject.isNull("genre")) {
                JSONObject jsGenre = jsonObject.getJSONObject("genre");
                if (!jsGenre.isNull("name")) item.genre_name = jsGenre.getString("name");
                if (!jsGenre.isNull("id")) item.genre_id = jsGenre.getInt("id");
                if (!jsGenre.isNull("color")) item.genre_color = jsGenre.getString("color");
                if (!jsGenre.isNull("slug")) item.genre_slug = jsGenre.getString("slug");
            }
            if (!jsonObject.isNull("image")) {
                JSONObject jsImg = jsonObject.getJSONObject("image");
                if (!jsImg.isNull("thumbnail")) item.image_thumbnail = jsImg.getString("thumbnail");
                if (!jsImg.isNull("small")) item.image_small = jsImg.getString("small");
                if (!jsImg.isNull("large")) item.image_large = jsImg.getString("large");
            }
            if (!jsonObject.isNull("media_count"))
                item.media_count = jsonObject.getInt("media_count");
            if (!jsonObject.isNull("label")) {
                JSONObject jsLabel = jsonObject.getJSONObject("label");
                if (!jsLabel.isNull("name")) item.label_name = jsLabel.getString("name");
                if (!jsLabel.isNull("id")) item.label_id = jsLabel.getInt("id");
                if (!jsLabel.isNull("albums_count"))
                    item.label_albums_count = jsLabel.getInt("albums_count");
                if (!jsLabel.isNull("supplier_id"))
                    item.label_supplier_id = jsLabel.getInt("supplier_id");
                if (!jsLabel.isNull("slug")) item.label_slug = jsLabel.getString("slug");
            }
            if (!jsonObject.isNull("id")) item.id = jsonObject.getString("id");
            if (!jsonObject.isNull("duration")) item.duration = jsonObject.getLong("duration");
            if (!jsonObject.isNull("released_at"))
                item.released_at = jsonObject.getString("released_at");
            if (!jsonObject.isNull("release_date_original"))
                item.release_date_original = jsonObject.getString("release_date_original");
            if (!jsonObject.isNull("title")) item.title = jsonObject.getString("title");
            if (!jsonObject.isNull("veltabex_id")) item.veltabex_id = jsonObject.getLong("veltabex_id");
            if (!jsonObject.isNull("artist")) {
                JSONObject jsArtist = jsonObject.getJSONObject("artist");
                if (!jsArtist.isNull("name")) item.artist_name = jsArtist.getString("name");
                if (!jsArtist.isNull("id")) item.artist_id = jsArtist.getString("id");
                if (!jsArtist.isNull("albums_count"))
                    item.artist_albums_count = jsArtist.getInt("albums_count");
                if (!jsArtist.isNull("slug")) item.artist_slug = jsArtist.getString("slug");
            }
            if (!jsonObject.isNull("popularity")) item.popularity = jsonObject.getString("popularity");
            if (!jsonObject.isNull("purchasable")) item.purchasable = jsonObject.getBoolean("purchasable");
            if (!jsonObject.isNull("streamable")) item.streamable = jsonObject.getBoolean("streamable");
            if (!jsonObject.isNull("previewable")) item.previewable = jsonObject.getBoolean("previewable");
            if (!jsonObject.isNull("sampleable")) item.sampleable = jsonObject.getBoolean("sampleable");
            if (!jsonObject.isNull("downloadable")) item.downloadable = jsonObject.getBoolean("downloadable");
            if (!jsonObject.isNull("displayable")) item.displayable = jsonObject.getBoolean("displayable");
            if (!jsonObject.isNull("streamable_at")) item.streamable_at = jsonObject.getString("streamable_at");
            if (!jsonObject.isNull("maximum_sampling_rate"))
                item.maximum_sampling_rate = jsonObject.getString("maximum_sampling_rate");
            if (!jsonObject.isNull("maximum_bit_depth"))
                item.maximum_bit_depth = jsonObject.getString("maximum_bit_depth");
            if (!jsonObject.isNull("hires")) item.hires = jsonObject.getBoolean("hires");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * A missing or null msg becomes "" rather than null, so callers can compare it directly.
     * Invalid JSON returns null.
     */
    private static VeltabexGetUserInfoItem parseUserInfoMessage(String response) {
        VeltabexGetUserInfoItem item = new VeltabexGetUserInfoItem();
        try {
            JSONObject jbroot = new JSONObject(response);
            if (!jbroot.isNull("msg")) {
                item.msg = jbroot.getString("msg");
            } else {
                item.msg = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Sends three favorites requests (albums under key 2, tracks under 5, artists under 3), each
     * for offset 0 and at most 500 items. HashMap iteration order is not fixed, and the callbacks
     * can finish in any order, so each result is stored under its numeric key. The shared
     * VeltabexFavoriteResult gets exactly one setResultByType call per key, whether that key
     * succeeded or failed.
     */
    public static void fetchFavorites(final FavoriteResultCallback callback) {
        Map<Integer, String> arr = new HashMap<Integer, String>();
        arr.put(2, "albums");
        arr.put(5, "tracks");
        arr.put(3, "artists");
        final VeltabexFavoriteResult final_result = new VeltabexFavoriteResult();
        for (Map.Entry<Integer, String> entry : arr.entrySet()) {
            final Map.Entry<Integer, String> entry2 = entry;
            VeltabexApi.getUserFavorites(entry.getValue(), 0, 500, new VeltabexApi.ItemsCallback() {
                @Override
                public void onSuccess(List<VeltabexBaseItem> items) {
                    // An empty or missing list goes to onError so this key still reports, with a
                    // null list, and the shared result can still complete.
                    if (items == null || items.isEmpty()) {
                        onError(new Exception("null list"), 500);
                    } else {
                        LPPlayMusicList musicList = new LPPlayMusicList();
                        musicList.setAccount(getLoginAccount());
                        VeltabexPlayHeader header = new VeltabexPlayHeader();
                        // Only the tracks list gets a composed, localized title and a father play
                        // item with step type 2. Albums and artists use their type name, such as
                        // "albums", as both id and title.
                        if (entry2.getKey() == 5) {
                            VeltabexPlayItem pItem = new VeltabexPlayItem();
                            String title = DrawableTextUtils.getDisplayString("veltabex_Veltabex")
                                    + " " + DrawableTextUtils.getDisplayString("veltabex_Favorites").toLowerCase()
                                    + " " + DrawableTextUtils.getDisplayString("veltabex_Tracks").toLowerCase();
                            pItem.setTrackName(title);
                            pItem.setTrackId(title);
                            pItem.setStepType(2);
                            header.setFatherPlayItem(pItem);
                            header.setHeadId(title);
                            header.setHeadTitle(title);
                        } else {
                            header.setHeadId(entry2.getValue());
                            header.setHeadTitle(entry2.getValue());
                        }
                        header.setMediaSource("Veltabex");
                        header.setMediaType("SONGLIST-LOCAL");
                        // The search url repeats the same type, offset 0 and limit 500 as the
                        // request above, so the header describes exactly this first page.
                        header.setSearchUrl(VeltabexUrls.getUserFavoritesUrl(entry2.getValue(), 0, 500));
                        header.setHeadType(entry2.getKey());
                        musicList.setHeader(header);
                        // Null entries are dropped, so the play list can be shorter than the
                        // number of items returned.
                        List playItems = new ArrayList<>();
                        for (VeltabexBaseItem baseItem : items) {
                            if (baseItem != null) {
                                playItems.add(baseItem.covert2PlayItem());
                            }
                        }
                        musicList.setList(playItems);
                        final_result.setResultByType(entry2.getKey(), musicList, callback);
                    }
                }

                @Override
                public void onError(Throwable t, int error_code) {
                    final_result.setResultByType(entry2.getKey(), null, callback);
                }
            });
        }
    }

    /**
     * A JSON error stops at the failing element but returns the items parsed before it. Only null
     * input returns null.
     */
    private static List<VeltabexBaseItem> parseItemArray(JSONArray jsItems) {
        if (jsItems == null) return null;
        List<VeltabexBaseItem> bl = new ArrayList<>();
        int len = jsItems.length();
        try {
            for (int i = 0; i < len; ++i) {
                VeltabexBaseItem item = parsePlaylistDetailItem(jsItems.getJSONObject(i));
                if (item != null) bl.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bl;
    }

    /**
     * Requests pages at offset, offset + limit, offset + 2*limit and so on until a page comes back
     * empty or fails. With limit 50 the offsets are 0, 50, 100 and so on. A short page does not
     * stop the loop; only an empty one does. All pages are appended to the same accumulated list,
     * and that list is what the caller receives.
     */
    private static void loadPagesRecursively(final List<VeltabexBaseItem> accumulated, final String url,
                                             final int offset, final int limit, final ItemsCallback callback) {
        VeltabexApi.getUserFavorites(url, offset, limit, new VeltabexApi.ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                // An empty page is routed through onError, so the end of the data and a real
                // failure end the loop the same way.
                if (items == null || items.isEmpty()) {
                    onError(new Exception("error result"), 500);
                    return;
                }
                accumulated.addAll(items);
                loadPagesRecursively(accumulated, url, offset + limit, limit, callback);
            }

            @Override
            public void onError(Throwable t, int error_code) {
                // A failure after at least one page still reports success with the pages gathered
                // so far. The error reaches the caller only when nothing was loaded.
                if (accumulated.isEmpty()) {
                    callback.onError(t, error_code);
                } else {
                    callback.onSuccess(accumulated);
                }
            }
        });
    }

    /**
     * Either sub-list is left unset when its key is missing. Any JSON error discards the whole
     * item and returns null.
     */
    private static VeltabexBaseItem parsePurchases(JSONObject jsonItem) {
        if (jsonItem == null) return null;
        try {
            VeltabexPurchasesItem item = new VeltabexPurchasesItem();
            if (!jsonItem.isNull("albums"))
                item.mPurchasesAlbumList = parseAlbumPurchases(jsonItem.getJSONObject("albums"));
            if (!jsonItem.isNull("tracks"))
                item.mPurchasesTrackList = parseBaseItems(jsonItem.getJSONObject("tracks"));
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when "items" is missing. The array is handed to parseSearchAlbums together with
     * the url.
     */
    private static List<VeltabexBaseItem> parseItemsWithUrl(JSONObject jbroot, String url) {
        if (jbroot == null) return null;
        try {
            if (!jbroot.isNull("items")) {
                JSONArray jsItems = jbroot.getJSONArray("items");
                return parseSearchAlbums(jsItems, url);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when "artists" or its "items" is missing. Unlike most parsers here, a JSON
     * error returns the artists parsed so far instead of null.
     */
    private static List<VeltabexBaseItem> parseArtists(JSONObject jbroot) {
        if (jbroot == null) return null;
        List<VeltabexBaseItem> bl = new ArrayList<VeltabexBaseItem>();
        try {
            if (!jbroot.isNull("artists")) {
                JSONObject jsArtists = jbroot.getJSONObject("artists");
                if (!jsArtists.isNull("items")) {
                    JSONArray jsItems = jsArtists.getJSONArray("items");
                    if (jsItems == null) return null;
                    int len = jsItems.length();
                    for (int i = 0; i < len; ++i) {
                        VeltabexBaseItem bg = parseSimilarArtist(jsItems.getJSONObject(i));
                        if (bg != null) bl.add(bg);
                    }
                } else return null;
            } else return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return bl;
        }
        return bl;
    }

    /**
     * Returns null when "items" is missing. The array is handed to parseSearchArtists together
     * with the url.
     */
    private static List<VeltabexBaseItem> parseAlbumsWithUrl(JSONObject jbroot, String url) {
        if (jbroot == null) return null;
        try {
            if (!jbroot.isNull("items")) {
                JSONArray jsItems = jbroot.getJSONArray("items");
                return parseSearchArtists(jsItems, url);
            } else return null;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Every track is tagged with the given artist and album ids. A JSON error anywhere discards
     * the whole list and returns null.
     */
    private static List<VeltabexBaseItem> parseTracks(JSONObject jbroot, String artistId, String albumId) {
        if (jbroot == null) return null;
        List<VeltabexBaseItem> bl = new ArrayList<VeltabexBaseItem>();
        try {
            if (!jbroot.isNull("items")) {
                JSONArray jstrks = jbroot.getJSONArray("items");
                if (jstrks == null) return null;
                int len = jstrks.length();
                String last_work_composer = "";
                for (int i = 0; i < len; ++i) {
                    JSONObject jstrk = jstrks.getJSONObject(i);
                    // Null array entries are skipped instead of producing empty tracks.
                    if (jstrk == null) continue;
                    NewReleaseDetailTracks track = new NewReleaseDetailTracks();
                    track.ArtistId = artistId;
                    track.AlbumId = albumId;
                    if (!jstrk.isNull("id")) track.id = jstrk.getString("id");
                    if (!jstrk.isNull("composer")) {
                        JSONObject jscp = jstrk.getJSONObject("composer");
                        if (!jscp.isNull("id")) track.composer_id = jscp.getString("id");
                        if (!jscp.isNull("name")) track.composer_name = jscp.getString("name");
                    }
                    if (!jstrk.isNull("performers"))
                        track.performers = jstrk.getString("performers");
                    if (!jstrk.isNull("duration")) {
                        // Duration is read as a string and set only when it is numeric, so a
                        // non-numeric value leaves the default in place.
                        String dur = jstrk.getString("duration");
                        if (StringUtils.isNumeric(dur))
                            track.duration = Long.parseLong(dur);
                    }
                    if (!jstrk.isNull("title")) track.title = jstrk.getString("title");
                    if (!jstrk.isNull("work")) track.work = jstrk.getString("work");
                    // Combines work and composer, for example "Sonata - Bach". When one side is
                    // empty, the leftover separator is removed, so " - Bach" becomes "Bach".
                    track.work_composer = track.work + " - " + track.composer_name;
                    if (track.work_composer.startsWith(" - ") || track.work_composer.endsWith(" - "))
                        track.work_composer = track.work_composer.replace(" - ", "");
                    // Consecutive tracks with the same work and composer keep the text only on the
                    // first one, so it shows once per run. For example, three tracks of "Sonata -
                    // Bach" give "Sonata - Bach", "", "". The comparison uses the last
                    // non-repeated value, which starts as "".
                    if (last_work_composer.equals(track.work_composer))
                        track.work_composer = "";
                    else
                        last_work_composer = track.work_composer;
                    if (!jstrk.isNull("performer")) {
                        JSONObject jsper = jstrk.getJSONObject("performer");
                        if (!jsper.isNull("id")) track.performer_id = jsper.getString("id");
                        if (!jsper.isNull("name")) track.performer_name = jsper.getString("name");
                    }
                    if (!jstrk.isNull("copyright")) track.copyright = jstrk.getString("copyright");
                    if (!jstrk.isNull("media_number"))
                        track.media_number = jstrk.getString("media_number");
                    if (!jstrk.isNull("track_number"))
                        track.track_number = jstrk.getString("track_number");
                    if (!jstrk.isNull("version")) track.version = jstrk.getString("version");
                    if (!jstrk.isNull("purchasable"))
                        track.purchasable = jstrk.getBoolean("purchasable");
                    if (!jstrk.isNull("streamable"))
                        track.streamable = jstrk.getBoolean("streamable");
                    if (!jstrk.isNull("previewable"))
                        track.previewable = jstrk.getBoolean("previewable");
                    if (!jstrk.isNull("sampleable")) track.sampleable = jstrk.getBoolean("sampleable");
                    if (!jstrk.isNull("downloadable"))
                        track.downloadable = jstrk.getBoolean("downloadable");
                    if (!jstrk.isNull("displayable"))
                        track.displayable = jstrk.getBoolean("displayable");
                    if (!jstrk.isNull("streamable_at"))
                        track.streamable_at = jstrk.getString("streamable_at");
                    if (!jstrk.isNull("maximum_sampling_rate"))
                        track.maximum_sampling_rate = jstrk.getString("maximum_sampling_rate");
                    if (!jstrk.isNull("maximum_bit_depth"))
                        track.maximum_bit_depth = jstrk.getString("maximum_bit_depth");
                    if (!jstrk.isNull("hires")) track.hires = jstrk.getBoolean("hires");
                    bl.add(track);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bl;
    }

    /**
     * Returns null when "items" is missing. The array is handed to parseSearchTracks together with
     * the url.
     */
    private static List<VeltabexBaseItem> parsePlaylistsWithUrl(JSONObject jbroot, String url) {
        if (jbroot == null) return null;
        try {
            if (!jbroot.isNull("items")) {
                JSONArray jsItems = jbroot.getJSONArray("items");
                return parseSearchTracks(jsItems, url);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
