package app.veltabex;

import android.content.SharedPreferences;
import android.text.TextUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.VeltabexRequestBody;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.playlist.GenresItem;

import java.util.ArrayList;
import java.util.List;
import app.net.https.NoOpCallback;
import app.net.https.HttpResult;
import app.net.https.SharedHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.locale2.PrefsUtils;
import app.log.AppLogger;

/**
 * Veltabex API接口
 */
public class VeltabexApi {
    /**
     * errorCode is 500 for JSON errors. Transport errors use -1000 minus a per-request number.
     * onSuccess can receive null for calls that return no items.
     */
    public interface ItemsCallback {
        void onSuccess(List<VeltabexBaseItem> items);
        void onError(Throwable t, int errorCode);
    }


    private static List<VeltabexBaseItem> parsePlaylists(JSONArray jsonArray, boolean filterByUsername) {
        // A null array gives null, but an empty array gives an empty list, so callers must handle
        // both results.
        if (jsonArray == null)
            return null;

        int nums = jsonArray.length();
        List<VeltabexBaseItem> items = new ArrayList<>();

        if (nums == 0)
            return items;

        VeltabexGetUserInfoItem userInfo = VeltabexSession.getInstance().getUserInfo();

        int index = 0;
        try {
            while (index < nums) {
                JSONObject jsonObj = jsonArray.getJSONObject(index);
                VeltabexBaseItem item = parsePlaylist(jsonObj);
                // Entries that do not parse to a VeltabexPlaylistItem are skipped silently.
                if (item != null && item instanceof VeltabexPlaylistItem) {
                    if (filterByUsername) {
                        // Owner matching uses substring containment, not equality. For example,
                        // owner_name "ann" matches a username "joanna", and an empty owner_name or
                        // owner_id matches every user.
                        if (userInfo.username.contains(((VeltabexPlaylistItem) item).owner_name) ||
                                userInfo.login.contains(((VeltabexPlaylistItem) item).owner_name) ||
                                userInfo.id.contains(((VeltabexPlaylistItem) item).owner_id)) {
                            items.add(item);
                        }
                    } else {
                        items.add(item);
                    }
                }
                index++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return items;
        }

        return items;
    }


    private static GenresItem parseGenre(JSONObject item) {
        if (item == null)
            return null;

        GenresItem result = new GenresItem();
        try {
            if (!item.isNull("id")) {
                result.id = item.getString("id");
            }
            if (!item.isNull("percent")) {
                result.percent = item.getString("percent");
            }
            if (!item.isNull("name")) {
                result.name = item.getString("name");
            }
            if (!item.isNull("slug")) {
                result.slug = item.getString("slug");
            }
            if (!item.isNull("color")) {
                result.color = item.getString("color");
            }
            if (!item.isNull("path")) {
                JSONArray array = item.getJSONArray("path");
                int nums = array.length();
                for (int i = 0; i < nums; i++) {
                    // Path elements must be integers. A non-integer element raises JSONException,
                    // and the whole genre becomes null.
                    result.path.add(array.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    private static List<VeltabexBaseItem> parseAlbums(JSONObject object, String albumId) {
        List<VeltabexBaseItem> items = new ArrayList<>();
        if (object == null) {
            return items;
        }
        try {
            JSONObject albumsObject = object.isNull("albums") ? null : object.getJSONObject("albums");
            JSONArray albums = (albumsObject == null || albumsObject.isNull("items")) ? null : albumsObject.getJSONArray("items");
            if (albums != null) {
                int albumSize = albums.length();
                for (int i = 0; i < albumSize; i++) {
                    JSONObject albumJSON = albums.getJSONObject(i);
                    // parseNewReleaseItem must return an AlbumInfo here, or the cast fails.
                    AlbumInfo album = (AlbumInfo) parseNewReleaseItem(albumJSON);
                    // When albumId is given, the album with that id is left out of the list. With
                    // a null or empty albumId, every album is kept.
                    if (!TextUtils.isEmpty(albumId)) {
                        if (!albumId.equals(album.id)) {
                            items.add(album);
                        }
                    } else {
                        items.add(album);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    private static List<VeltabexBaseItem> loadCachedFavorites(List<VeltabexBaseItem> items, String userId, String type, int offset, int limit) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = ZentaliaApplication.instance.getSharedPreferences("veltabex_favorite_data", 0);

        List<VeltabexBaseItem> result = null;
        // Each page is cached under userId_type_offsetN_limit. For example, user 42, type albums
        // and limit 50 reads "42_albums_offset0_50", then "42_albums_offset50_50", and so on.
        String resp = PrefsUtils.getString(preferences, userId + "_" + type + "_offset" + offset + "_" + limit);
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject object = new JSONObject(resp);
                JSONObject items_obj = null;
                // Only the first of albums, artists or tracks present in the cached page is read.
                // The others are ignored.
                if (!object.isNull("albums")) {
                    items_obj = object.getJSONObject("albums");
                    result = parseAlbumsPage(items_obj, VeltabexUrls.getFavoritesUrl(type, offset, limit));
                } else if (!object.isNull("artists")) {
                    items_obj = object.getJSONObject("artists");
                    result = parseArtistsPage(items_obj, VeltabexUrls.getFavoritesUrl(type, offset, limit));
                } else if (!object.isNull("tracks")) {
                    items_obj = object.getJSONObject("tracks");
                    result = parseTracksPage(items_obj, VeltabexUrls.getFavoritesUrl(type, offset, limit));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recursion continues only while pages keep parsing to a non-empty list. The first
            // missing, empty or unparsable page ends the chain, and the items collected so far are
            // returned in the list that was passed in.
            if (result != null && !result.isEmpty()) {
                items.addAll(result);
                // continue with the next cached page
                items = loadCachedFavorites(items, userId, type, offset + limit, limit);
            }
        }

        return items;
    }


    public static void getReleaseDetail(final String releaseId, final ItemsCallback callback) {
        final String url = VeltabexUrls.getReleaseDetailUrl(releaseId);
        AppLogger.d("MUZO-UI", "release detail url = " + url);

        // A cached response is delivered first and the request is still sent, so the callback can
        // fire twice: once with cached data and once with fresh data. Callers must accept a second
        // onSuccess or an onError after a cached success.
        VeltabexRequestBody load_body = VeltabexRequestCache.getInstance().load(url);
        if(load_body!=null){
            if(load_body.searchUrl!=null&&load_body.searchUrl.length()>0){
                // The cache stores resp.getBytes() and reads it back with new String(bytes). Both
                // use the platform default charset, so the write and the read must keep matching
                // each other.
                String resp = new String(load_body.content);
                try {
                    JSONObject object = new JSONObject(resp);
                    List<VeltabexBaseItem> items = parseSingleItemList(object);
                    // The cache path calls the callback without a null check, while onError2
                    // checks for null, so callback must not be null here.
                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"),500);
                }
            }
        }

        SharedHttpClient.getInstance3().getWithHeaders(getHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object arg0) {
                // A null result is routed through onError2, so the caller sees error code -1014
                // rather than a parse failure.
                if(null == arg0){
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult hr = (HttpResult) arg0;
                try {
                    String resp = hr.body;

                    VeltabexRequestBody body = new VeltabexRequestBody();
                    body.searchUrl = url;
                    body.content = resp.getBytes();
                    VeltabexRequestCache.getInstance().save(body);

                    List<VeltabexBaseItem> items = parseSingleItemList(new JSONObject(resp));
                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are reported with code 500. Transport failures use negative
                    // codes.
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception arg0) {
                if (null != callback) {
                    // The code is -1000 - 14 = -1014 and identifies a release detail failure. The
                    // other requests use -1015, -1026 and -1027.
                    callback.onError(arg0, -1000 - 14);
                }
            }
        });
    }

    public static void subscribe(final String artistId,final ItemsCallback callback){
        final String url = VeltabexUrls.getSubscribeUrl(artistId);

        AppLogger.d("MUZO-UI", "Subscribe url = " + url);


        SharedHttpClient.getInstance3().getWithHeaders(getHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object arg0) {

                // The response body is ignored. Success is reported with a null list, and there is
                // no callback when none is given.
                if(null == callback)
                    return;

                callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception arg0) {
                if (null != callback) {
                    // -1000 - 26 = -1026 for subscribe.
                    callback.onError(arg0, -1000 - 26);
                }
            }
        });
    }

    private static VeltabexBaseItem parseNewReleaseDetail(JSONObject object) {
        if (null == object)
            return null;

        NewReleaseDetailItem res = new NewReleaseDetailItem();
        try {
            if (!object.isNull("genre")) {
                JSONObject obj2 = object.getJSONObject("genre");
                if (!obj2.isNull("id")) {
                    res.mAlbumInfoItem.genre_id = obj2.getString("id");
                }
                if (!obj2.isNull("color")) {
                    res.mAlbumInfoItem.genre_color = obj2.getString("color");
                }
                if (!obj2.isNull("name")) {
                    res.mAlbumInfoItem.genre_name = obj2.getString("name");
                }
                if (!obj2.isNull("slug")) {
                    res.mAlbumInfoItem.genre_slug = obj2.getString("slug");
                }
            }

            if (!object.isNull("goodies")) {
                JSONArray array2 = object.getJSONArray("goodies");

                // Only the first goodies entry is kept; any others are ignored.
                if (array2 != null && array2.length() > 0) {
                    JSONObject obj2 = array2.getJSONObject(0);

                    if (!obj2.isNull("id")) {
                        res.mAlbumInfoItem.goodies_id = obj2.getString("id");
                    }

                    if (!obj2.isNull("original_url")) {
                        res.mAlbumInfoItem.goodies_original_url = obj2.getString("original_url");
                    }

                    if (!obj2.isNull("description")) {
                        res.mAlbumInfoItem.goodies_description = obj2.getString("description");
                    }

                    if (!obj2.isNull("name")) {
                        res.mAlbumInfoItem.goodies_name = obj2.getString("name");
                    }

                    if (!obj2.isNull("file_format_id")) {
                        res.mAlbumInfoItem.goodies_file_format_id = obj2.getString("file_format_id");
                    }

                    if (!obj2.isNull("url")) {
                        res.mAlbumInfoItem.goodies_url = obj2.getString("url");
                    }
                }

            }

            if (!object.isNull("tracks_count")) {
                res.mAlbumInfoItem.tracks_count = object.getInt("tracks_count");
            }

            if (!object.isNull("id")) {
                res.mAlbumInfoItem.id = object.getString("id");
            }

            if (!object.isNull("title")) {
                res.mAlbumInfoItem.title = object.getString("title");
            }

            if (!object.isNull("description")) {
                res.mAlbumInfoItem.description = object.getString("description");
            }

            if (!object.isNull("created_at")) {
                res.mAlbumInfoItem.created_at = object.getString("created_at");
            }

            if (!object.isNull("artist")) {
                JSONObject obj2 = object.getJSONObject("artist");
                if (!obj2.isNull("id")) {
                    res.mAlbumInfoItem.artist_id = obj2.getString("id");
                }
                if (!obj2.isNull("albums_count")) {
                    res.mAlbumInfoItem.artist_albums_count = obj2.getString("albums_count");
                }
                if (!obj2.isNull("name")) {
                    res.mAlbumInfoItem.artist_name = obj2.getString("name");
                }
                if (!obj2.isNull("slug")) {
                    res.mAlbumInfoItem.artist_slug = obj2.getString("slug");
                }
            }

            if (!object.isNull("image")) {
                JSONObject obj2 = object.getJSONObject("image");
                if (!obj2.isNull("thumbnail")) {
                    res.mAlbumInfoItem.image_thumbnail = obj2.getString("thumbnail");
                }
                if (!obj2.isNull("small")) {
                    res.mAlbumInfoItem.image_small = obj2.getString("small");
                }
                if (!obj2.isNull("large")) {
                    res.mAlbumInfoItem.image_large = obj2.getString("large");
                }
            }

            if (!object.isNull("label")) {
                JSONObject obj2 = object.getJSONObject("label");
                if (!obj2.isNull("name")) {
                    res.mAlbumInfoItem.label_name = obj2.getString("name");
                }
                if (!obj2.isNull("slug")) {
                    res.mAlbumInfoItem.label_slug = obj2.getString("slug");
                }
            }

            if (!object.isNull("media_count")) {
                res.mAlbumInfoItem.media_count = object.getInt("media_count");
            }

            if (!object.isNull("copyright")) {
                res.mAlbumInfoItem.copyright = object.getString("copyright");
            }

            if (!object.isNull("release_date_original")) {
                res.mAlbumInfoItem.release_date_original = object.getString("release_date_original");
            }

            if (!object.isNull("product_url")) {
                res.mAlbumInfoItem.product_url = object.getString("product_url");
            }

            if (!object.isNull("url")) {
                res.mAlbumInfoItem.url = object.getString("url");
            }

            // duration is written through an AlbumInfo cast, so mAlbumInfoItem must be an
            // AlbumInfo.
            if (!object.isNull("duration")) {
                ((AlbumInfo) res.mAlbumInfoItem).duration = object.getLong("duration");
            }

            if (!object.isNull("released_at")) {
                res.mAlbumInfoItem.release_at = object.getString("released_at");
            }

            if (!object.isNull("slug")) {
                res.mAlbumInfoItem.slug = object.getString("slug");
            }

            if (!object.isNull("relative_url")) {
                res.mAlbumInfoItem.relative_url = object.getString("relative_url");
            }

            if (!object.isNull("veltabex_id")) {
                res.mAlbumInfoItem.veltabex_id = object.getString("veltabex_id");
            }

            if (!object.isNull("product_sales_factors_yearly")) {
                res.mAlbumInfoItem.product_sales_factors_yearly = object.getString("product_sales_factors_yearly");
            }

            if (!object.isNull("purchasable")) {
                res.mAlbumInfoItem.purchasable = object.getBoolean("purchasable");
            }

            if (!object.isNull("streamable")) {
                res.mAlbumInfoItem.streamable = object.getBoolean("streamable");
            }

            if (!object.isNull("previewable")) {
                res.mAlbumInfoItem.previewable = object.getBoolean("previewable");
            }

            if (!object.isNull("sampleable")) {
                res.mAlbumInfoItem.sampleable = object.getBoolean("sampleable");
            }

            if (!object.isNull("downloadable")) {
                res.mAlbumInfoItem.downloadable = object.getBoolean("downloadable");
            }

            if (!object.isNull("displayable")) {
                res.mAlbumInfoItem.displayable = object.getBoolean("displayable");
            }

            if (!object.isNull("streamable_at")) {
                res.mAlbumInfoItem.streamable_at = object.getString("streamable_at");
            }

            if (!object.isNull("maximum_sampling_rate")) {
                res.mAlbumInfoItem.maximum_sampling_rate = object.getString("maximum_sampling_rate");
            }

            if (!object.isNull("maximum_bit_depth")) {
                res.mAlbumInfoItem.maximum_bit_depth = object.getString("maximum_bit_depth");
            }

            if (!object.isNull("hires")) {
                res.mAlbumInfoItem.hires = object.getBoolean("hires");
            }

            // Tracks are parsed last so that artist_id, set from the artist block above, is
            // already filled when it is passed to parseTracks. Moving this block above the artist
            // block would pass a null artist_id.
            if (!object.isNull("tracks")) {
                JSONObject obj2 = object.getJSONObject("tracks");
                if (obj2 != null) {
                    if (!obj2.isNull("offset")) {
                        res.mAlbumInfoItem.tracks_offset = obj2.getString("offset");
                    }
                    if (!obj2.isNull("limit")) {
                        res.mAlbumInfoItem.tracks_limit = obj2.getString("limit");
                    }
                    if (!obj2.isNull("total")) {
                        res.mAlbumInfoItem.tracks_total = obj2.getString("total");
                    }
                    res.mTracksList = parseTracks(obj2, res.mAlbumInfoItem.artist_id, res.mAlbumInfoItem.AlbumId);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static void getNewReleases(final VeltabexNewReleasesItem item, final int offset, final int limit, final ItemsCallback callback) {

        // The URL helper takes limit before offset, which is the reverse of this method's
        // parameter order.
        final String url = VeltabexUrls.getNewReleasesUrl(limit, offset, item.genre_id);

        // Same cache-then-network flow as getReleaseDetail: a cache hit makes the callback fire
        // once from cache and again from the network.
        VeltabexRequestBody load_body = VeltabexRequestCache.getInstance().load(url);

        if(load_body!=null){
            // A cache entry is only used when its searchUrl is non-empty; otherwise only the
            // network result reaches the callback.
            if(load_body.searchUrl!=null&&load_body.searchUrl.length()>0){

                String resp = new String(load_body.content);
                try {
                    JSONObject object = new JSONObject(resp);
                    List<VeltabexBaseItem> items111 = parseAlbums(object, item.id);
                    callback.onSuccess(items111);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"),500);
                }
            }
        }
        SharedHttpClient.getInstance3().getWithHeaders(getHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object arg0) {
                if(null == arg0){
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult hr = (HttpResult) arg0;
                try {

                    String resp = hr.body;

                    VeltabexRequestBody body = new VeltabexRequestBody();
                    body.searchUrl = url;
                    body.content = resp.getBytes();
                    VeltabexRequestCache.getInstance().save(body);


                    // On the network path the item is cast to AlbumInfo, so item must be an
                    // AlbumInfo here. The cache path reads item.id without that cast.
                    List<VeltabexBaseItem> items111 = parseAlbums(new JSONObject(resp), ((AlbumInfo) item).id);
                    callback.onSuccess(items111);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception arg0) {
                if (null != callback) {
                    // -1000 - 15 = -1015 for new releases.
                    callback.onError(arg0, -1000 - 15);
                }
            }
        });
    }


    public static void unsubscribe(final String artistId,final ItemsCallback callback) {

        final String url = VeltabexUrls.getUnsubscribeUrl(artistId);

        AppLogger.d("MUZO-UI", "Unsubscribe url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(getHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object arg0) {
                // As with subscribe, success carries a null list and the body is not read.
                if(null != callback){
                   callback.onSuccess(null);
                }
            }

            @Override
            public void onError2(Exception arg0) {
                if (null != callback) {
                    // -1000 - 27 = -1027 for unsubscribe.
                    callback.onError(arg0, -1000 - 27);
                }
            }
        });
    }
}
