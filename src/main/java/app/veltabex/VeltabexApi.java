package app.veltabex;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexCredentialItem;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;
import com.galsaza.model.veltabex.VeltabexRequestBody;
import com.galsaza.model.veltabex.artist.ArtistAlbumItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.view.pagesmsccontent.veltabex.detail.DetailResultCollector;
import com.galsaza.view.pagesmsccontent.veltabex.detail.VeltabexDetailAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dlna.DlnaService;
import app.log.AppLogger;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;
import app.net.https.SharedHttpClient;
import app.util.StringResources;
import upnp.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Veltabex API：播放列表、收藏、专辑与用户相关请求，及 JSON 解析。
 */
public class VeltabexApi {

    /**
     * Callback for list results. The playlist, favorite and track-mutation calls below also use it
     * and pass null to onSuccess, because they do not parse a response body.
     */
    public interface ItemsCallback {
        void onSuccess(List<VeltabexBaseItem> items);

        void onError(Throwable e, int errorCode);
    }

    /**
     * Callback for the device login result. onError gets a generic exception, not the underlying
     * failure.
     */
    public interface UserInfoCallback {
        void onSuccess(VeltabexGetUserInfoItem userInfo);

        void onError(Throwable e);
    }

    /**
     * Callback for album detail sections. Whether and when it fires is decided by the
     * DetailResultCollector that receives it.
     */
    public interface DetailCallback {
        void onSuccess(List<VeltabexDetailAdapter.VeltabexDetailData> list);

        void onError(Throwable e, int errorCode);
    }

    /**
     * Callback for a yes/no server answer, used by checkFavoriteStatus.
     */
    public interface BooleanCallback {
        void onSuccess(boolean status);

        void onError(Exception e);
    }

    /**
     * Delivers the cached user playlists first, if any, and then always requests them again from
     * the network. A caller can therefore get onSuccess twice: once from the cache and once with
     * the fresh response. Parse and success paths call the callback without a null check, so
     * callers must pass one.
     */
    public static void getUserPlaylistsCached(final boolean isHide, final VeltabexApi.ItemsCallback callback) {
        final String requestUrl = VeltabexUrls.userPlaylistsUrl();
        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(requestUrl);
        if (body != null) {
            // A cache entry counts only if it has a non-empty searchUrl. Otherwise the cache is
            // skipped and only the network result is delivered.
            if (body.searchUrl != null && body.searchUrl.length() > 0) {
                // Decoded with the platform default charset. This matches the String.getBytes()
                // used when the body is saved below, so the text round-trips as written.
                String sourceText = new String(body.content);
                try {
                    JSONObject jsObj = new JSONObject(sourceText);
                    if (jsObj.isNull("playlists")) {
                        callback.onSuccess(null);
                    }
                    JSONObject playlists = jsObj.getJSONObject("playlists");
                    if (playlists.isNull("items")) {
                        callback.onSuccess(null);
                    }
                    List<VeltabexBaseItem> list = parsePlaylists(playlists.getJSONArray("items"), isHide);
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed is reported with code 500. On this cached path
                    // the message is a fixed "json error" rather than the parser's message.
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        // This request runs even when the cache already answered. It refreshes the cache and the
        // caller's data.
        AppLogger.d("MUZO-UI", "getUserPlaylists url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (content == null) {
                    // A null response goes through onError2, so the caller sees the same -1020
                    // code as a transport failure.
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) content;
                try {
                    String sourceText = result.body;
                    // The cache is written before the text is parsed. A body that then fails to
                    // parse is still stored and will be replayed on the next cached call.
                    VeltabexRequestBody body = new VeltabexRequestBody();
                    body.searchUrl = requestUrl;
                    body.content = sourceText.getBytes();
                    VeltabexRequestCache.getInstance().save(body);

                    JSONObject jsObj = new JSONObject(sourceText);
                    if (jsObj.isNull("playlists")) {
                        callback.onSuccess(null);
                    }
                    JSONObject playlists = jsObj.getJSONObject("playlists");
                    if (playlists.isNull("items")) {
                        callback.onSuccess(null);
                    }
                    List<VeltabexBaseItem> list = parsePlaylists(playlists.getJSONArray("items"), isHide);
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    // -1020 marks a failed request. Parse failures use 500 instead, so callers can
                    // tell the two apart.
                    callback.onError(e, -1020);
                }
            }
        });
    }


    /**
     * Same request and parsing as getUserPlaylistsCached, but it never reads the cache, so the
     * callback fires at most once per outcome. It still writes the response to the cache. Here the
     * callback may be null.
     */
    public static void getUserPlaylists(final boolean isHide, final VeltabexApi.ItemsCallback callback) {
        final String requestUrl = VeltabexUrls.userPlaylistsUrl();
        AppLogger.d("MUZO-UI", "getUserPlaylists url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (content == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) content;
                try {
                    String sourceText = result.body;
                    VeltabexRequestBody body = new VeltabexRequestBody();
                    body.searchUrl = requestUrl;
                    body.content = sourceText.getBytes();
                    VeltabexRequestCache.getInstance().save(body);
                    JSONObject jsObj = new JSONObject(sourceText);
                    if (jsObj.isNull("playlists")) {
                        if (callback != null)
                            callback.onSuccess(null);
                    }
                    JSONObject playlists = jsObj.getJSONObject("playlists");
                    if (playlists.isNull("items")) {
                        if (callback != null)
                            callback.onSuccess(null);
                    }
                    List<VeltabexBaseItem> list = parsePlaylists(playlists.getJSONArray("items"), isHide);
                    if (callback != null)
                        callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onError(e, -1020);
                }
            }
        });
    }

    /**
     * Removes a favorite. The response body is ignored, so any completed request counts as
     * success. Failures are reported with -1018.
     */
    public static void deleteFavorite(String keyword, String type, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.deleteFavoriteUrl(keyword, type);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null)
                    callback.onError(e, -1018);
            }
        });
    }

    /**
     * Asks whether an item is a favorite and reports the server's boolean "status" field.
     */
    public static void checkFavoriteStatus(String keyword, String type, final VeltabexApi.BooleanCallback callback) {
        String requestUrl = VeltabexUrls.checkFavoriteUrl(keyword, type);
        AppLogger.d("MUZO-UI", "checkFavoriteStatus url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (content == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) content;
                try {
                    String sourceText = result.body;
                    JSONObject jsObj = new JSONObject(sourceText);
                    // isNull is true both when "status" is absent and when it is JSON null. Either
                    // case, like a parse failure, ends in onError with a generic "error"
                    // exception.
                    if (!jsObj.isNull("status")) {
                        if (callback != null)
                            callback.onSuccess(jsObj.getBoolean("status"));
                        return;
                    }
                    onError2(new Exception("error"));
                } catch (JSONException e) {
                    onError2(new Exception("error"));
                }
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null)
                    callback.onError(e);
            }
        });
    }

    /**
     * Adds a favorite. As in deleteFavorite, the body is ignored and any completed request is
     * success. Failures use -1019.
     */
    public static void createFavorites(String keyword, String type, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.createFavoriteUrl(keyword, type);
        AppLogger.d("MUZO-UI", "createFavorites url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null)
                    callback.onError(e, -1019);
            }
        });
    }

    /**
     * Creates a playlist. Only request completion is checked; the new playlist is not returned.
     * Failures use -1021.
     */
    public static void createPlaylist(String title, String type, int isPublic, int isCol, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.createPlaylistUrl(title, type, isPublic, isCol);
        AppLogger.d("MUZO-UI", "createPlaylist url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null)
                    callback.onError(e, -1021);
            }
        });
    }

    /**
     * Shares failure code -1021 with createPlaylist, so callers cannot tell these two apart by
     * code.
     */
    public static void createPlaylistWithDescription(String title, String type, int isPublic, int isCol, String description, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.createPlaylistWithDescriptionUrl(title, type, isPublic, isCol, description);
        AppLogger.d("MUZO-UI", "createPlaylist url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null)
                    callback.onError(e, -1021);
            }
        });
    }

    /**
     * Failures here use -1022, unlike the other create calls.
     */
    public static void createPlaylistWithOptions(String title, String type, int isPublic, int isCol, String description, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.createPlaylistWithOptionsUrl(title, type, isPublic, isCol, description);
        AppLogger.d("MUZO-UI", "createPlaylist url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null)
                    callback.onError(e, -1022);
            }
        });
    }

    /**
     * Deletes a playlist. The response body is ignored. Failures use -1029.
     */
    public static void deletePlaylist(String playlistId, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.deletePlaylistUrl(playlistId);
        AppLogger.d("MUZO-UI", "delPlaylist url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null)
                    callback.onError(e, -1029);
            }
        });
    }

    /**
     * Removes tracks from a playlist. trackIds is passed to the URL builder unchanged. Failures
     * use -1023.
     */
    public static void deleteTracks(String playlistId, String trackIds, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.deleteTracksUrl(playlistId, trackIds);
        AppLogger.d("MUZO-UI", "delete tracks url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null)
                    callback.onError(e, -1023);
            }
        });
    }

    /**
     * Shares failure code -1023 with deleteTracks, so a caller handling both cannot tell add from
     * delete by code alone.
     */
    public static void addTracks(String playlistId, String trackIds, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.addTracksUrl(playlistId, trackIds);
        AppLogger.d("MUZO-UI", "add tracks url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                if (callback != null)
                    callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null)
                    callback.onError(e, -1023);
            }
        });
    }

    // 通过 DLNA 服务让设备登录 Veltabex，结果中的 "Result" 为用户信息 JSON
    public static void userLogin(DlnaService service, String userName, String password, String deviceId, String appId, final VeltabexApi.UserInfoCallback callback) {
        // Without a DLNA service no login is attempted, and the callback, if any, gets an error at
        // once.
        if (service == null) {
            if (callback != null) {
                callback.onError(new Exception("dlna service is null"));
            }
            return;
        }
        service.veltabexLogin(userName, password, deviceId, appId, new ResultCallback() {
            @Override
            public void onFailure(Throwable e) {
                AppLogger.d("MUZO-UI", "Veltabex login error : " + e.getMessage());
                if (callback != null) {
                    // The underlying failure is only logged. The callback always receives the same
                    // generic "User Login Failed." exception.
                    callback.onError(new Exception("User Login Failed."));
                }
            }

            @Override
            public void onSuccess(Map map) {
                // With a null callback the login still runs on the device, but its "Result" is
                // never read or parsed.
                if (callback != null) {
                    String sourceText = map.get("Result").toString();
                    if (TextUtils.isEmpty(sourceText)) {
                        callback.onError(new Exception("getUserLogin empty"));
                        return;
                    }
                    VeltabexGetUserInfoItem item = parseUserInfo(sourceText);
                    callback.onSuccess(item);
                }
            }
        });
    }

    /**
     * Builds an artist item from whatever keys are present. Absent or null keys leave the item's
     * defaults in place. Null input gives null.
     */
    private static VeltabexBaseItem parseArtist(JSONObject jObj) {
        if (jObj == null) return null;
        ArtistAlbumItem item = new ArtistAlbumItem();
        try {
            if (!jObj.isNull("picture")) item.picture = jObj.getString("picture");
            if (!jObj.isNull("id")) item.id = jObj.getString("id");
            // The album counts are read with getString, so numeric JSON values are stored as text,
            // e.g. 12 becomes "12". Only media_count is read as an int.
            if (!jObj.isNull("albums_as_primary_composer_count"))
                item.albums_as_primary_composer_count = jObj.getString("albums_as_primary_composer_count");
            if (!jObj.isNull("albums_count")) item.albums_count = jObj.getString("albums_count");
            if (!jObj.isNull("albums_as_primary_artist_count"))
                item.albums_as_primary_artist_count = jObj.getString("albums_as_primary_artist_count");
            if (!jObj.isNull("name")) item.name = jObj.getString("name");
            if (!jObj.isNull("image")) {
                JSONObject cObj = jObj.getJSONObject("image");
                if (!cObj.isNull("small")) item.image_small = cObj.getString("small");
                if (!cObj.isNull("medium")) item.image_medium = cObj.getString("medium");
                if (!cObj.isNull("large")) item.image_large = cObj.getString("large");
                if (!cObj.isNull("extralarge")) item.image_extralarge = cObj.getString("extralarge");
                if (!cObj.isNull("mega")) item.image_mega = cObj.getString("mega");
            }
            if (!jObj.isNull("slug")) item.slug = jObj.getString("slug");
            if (!jObj.isNull("biography")) {
                JSONObject cObj = jObj.getJSONObject("biography");
                if (!cObj.isNull("summary")) item.biography_summary = cObj.getString("summary");
                if (!cObj.isNull("content")) item.biography_content = cObj.getString("content");
            }
            if (!jObj.isNull("media_count")) item.media_count = jObj.getInt("media_count");
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            // On a malformed field, the item is returned with every field read up to that point.
            // It is never null here.
            return item;
        }
    }

    /**
     * Parses each element with parseBaseItem and skips elements that yield null. Unlike the
     * section parsers below, one malformed element discards the whole result: this returns null,
     * never a partial list.
     */
    private static List<VeltabexBaseItem> parseItemList(JSONArray cArray) {
        if (cArray == null) return null;
        int count = cArray.length();
        try {
            List<VeltabexBaseItem> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                VeltabexBaseItem item = parseBaseItem(cArray.getJSONObject(i));
                if (item != null) list.add(item);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null input gives an empty item, not null. A malformed field gives null, so callers must
     * handle both outcomes.
     */
    private static VeltabexCredentialItem parseCredential(JSONObject jObj) {
        VeltabexCredentialItem item = new VeltabexCredentialItem();
        if (jObj != null) {
            try {
                if (!jObj.isNull("id")) item.id = jObj.getString("id");
                // The "label" key is stored in the field named lable. The nested parameters
                // "label" goes to parameters_label.
                if (!jObj.isNull("label")) item.lable = jObj.getString("label");
                if (!jObj.isNull("description")) item.description = jObj.getString("description");
                if (!jObj.isNull("parameters")) {
                    JSONObject cObj = jObj.getJSONObject("parameters");
                    if (!cObj.isNull("lossy_streaming"))
                        item.parameters_lossy_streaming = cObj.getBoolean("lossy_streaming");
                    if (!cObj.isNull("lossless_streaming"))
                        item.parameters_lossless_streaming = cObj.getBoolean("lossless_streaming");
                    if (!cObj.isNull("hires_streaming"))
                        item.parameters_hires_streaming = cObj.getBoolean("hires_streaming");
                    if (!cObj.isNull("hires_purchases_streaming"))
                        item.parameters_hires_purchases_streaming = cObj.getBoolean("hires_purchases_streaming");
                    if (!cObj.isNull("mobile_streaming"))
                        item.parameters_mobile_streaming = cObj.getBoolean("mobile_streaming");
                    if (!cObj.isNull("offline_streaming"))
                        item.parameters_offline_streaming = cObj.getBoolean("offline_streaming");
                    if (!cObj.isNull("hfp_purchase"))
                        item.parameters_hfp_purchase = cObj.getBoolean("hfp_purchase");
                    if (!cObj.isNull("label")) item.parameters_label = cObj.getString("label");
                    if (!cObj.isNull("short_label")) item.parameters_short_label = cObj.getString("short_label");
                }
            } catch (JSONException e) {
                return null;
            }
        }
        return item;
    }

    /**
     * Never returns null: missing input, a missing "playlists" object or missing "items" all give
     * an empty list. A malformed element stops parsing and returns the items already collected.
     */
    private static List<VeltabexBaseItem> parsePlaylistsSection(JSONObject jObj) {
        List<VeltabexBaseItem> list = new ArrayList<>();
        if (jObj != null) {
            try {
                JSONObject playlists;
                if (!jObj.isNull("playlists")) {
                    playlists = jObj.getJSONObject("playlists");
                } else {
                    playlists = null;
                }
                // Elements that are null or that parsePlaylistItem rejects are skipped, so the
                // list can be shorter than the JSON array.
                if (playlists != null && !playlists.toString().equals("null") && !playlists.isNull("items")) {
                    JSONArray cArray = playlists.getJSONArray("items");
                    if (cArray != null) {
                        int count = cArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject cObj = cArray.getJSONObject(i);
                            if (cObj != null) {
                                VeltabexBaseItem item = parsePlaylistItem(cObj);
                                if (item != null) list.add(item);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Reads albums.items with parseAlbum. Never returns null. On a malformed element it returns
     * the albums parsed before it.
     */
    private static List<VeltabexBaseItem> parseAlbums(JSONObject jObj) {
        List<VeltabexBaseItem> list = new ArrayList<>();
        if (jObj != null) {
            try {
                boolean noAlbums = jObj.isNull("albums");
                JSONArray cArray = null;
                JSONObject albums;
                if (!noAlbums) {
                    albums = jObj.getJSONObject("albums");
                } else {
                    albums = null;
                }
                if (albums != null && !albums.isNull("items")) {
                    cArray = albums.getJSONArray("items");
                }
                if (cArray != null) {
                    int count = cArray.length();
                    for (int i = 0; i < count; i++) {
                        VeltabexBaseItem item = parseAlbum(cArray.getJSONObject(i));
                        if (item != null) list.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Same shape and error handling as parseAlbums, but each element goes through
     * parseStreamAlbum.
     */
    private static List<VeltabexBaseItem> parseStreamAlbums(JSONObject jObj) {
        List<VeltabexBaseItem> list = new ArrayList<>();
        if (jObj != null) {
            try {
                boolean noAlbums = jObj.isNull("albums");
                JSONArray cArray = null;
                JSONObject albums;
                if (!noAlbums) {
                    albums = jObj.getJSONObject("albums");
                } else {
                    albums = null;
                }
                if (albums != null && !albums.isNull("items")) {
                    cArray = albums.getJSONArray("items");
                }
                if (cArray != null) {
                    int count = cArray.length();
                    for (int i = 0; i < count; i++) {
                        VeltabexBaseItem item = parseStreamAlbum(cArray.getJSONObject(i));
                        if (item != null) list.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Always returns an account with source "Veltabex". Token, name, password and id are filled only
     * when a stored user has a non-empty auth_token. Otherwise they keep LPAccount's defaults.
     */
    public static LPAccount getAccount() {
        LPAccount account = new LPAccount();
        account.setSource("Veltabex");
        VeltabexGetUserInfoItem item = VeltabexAccountManager.getInstance().getUserInfo();
        if (item != null && !TextUtils.isEmpty(item.auth_token)) {
            account.setToken(item.auth_token);
            account.setUserName(item.username);
            account.setUserPassword(item.password);
            account.setUserId(item.id);
        }
        return account;
    }

    /**
     * Same shape and error handling as parseAlbums, but each element goes through parseChartAlbum.
     */
    private static List<VeltabexBaseItem> parseChartAlbums(JSONObject jObj) {
        List<VeltabexBaseItem> list = new ArrayList<>();
        if (jObj != null) {
            try {
                boolean noAlbums = jObj.isNull("albums");
                JSONArray cArray = null;
                JSONObject albums;
                if (!noAlbums) {
                    albums = jObj.getJSONObject("albums");
                } else {
                    albums = null;
                }
                if (albums != null && !albums.isNull("items")) {
                    cArray = albums.getJSONArray("items");
                }
                if (cArray != null) {
                    int count = cArray.length();
                    for (int i = 0; i < count; i++) {
                        VeltabexBaseItem item = parseChartAlbum(cArray.getJSONObject(i));
                        if (item != null) list.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    // 专辑详情：曲目部分与（有流派时）相似专辑部分分别加载，由 collector 汇总
    public static void getAlbumDetail(VeltabexNewReleasesItem item, final VeltabexApi.DetailCallback callback) {
        boolean hasGenre;
        // Only a positive genre_id triggers the similar-albums request. Zero or negative ids skip
        // it.
        if (item.genre_id > 0) {
            hasGenre = true;
        } else {
            hasGenre = false;
        }
        // The collector is sized for two parts. Slot 2 holds the similar-albums section, and the
        // tracks part is filled through AlbumTracksCallback.
        final DetailResultCollector collector = new DetailResultCollector(2);
        // hasGenre is also handed to the tracks callback. Without a genre no similar-albums
        // request is made, so nothing here fills slot 2.
        getAlbumInfo(item.id, new AlbumTracksCallback(item, collector, callback, hasGenre));
        if (hasGenre) {
            getSimilarAlbums(item, 0, 500, new ItemsCallback() {
                @Override
                public void onError(Throwable e, int errorCode) {
                    // A failed lookup still fills slot 2, with null, so the collector receives
                    // both parts either way.
                    collector.put(2, null, callback);
                }

                @Override
                public void onSuccess(List<VeltabexBaseItem> items) {
                    // A null or empty list is routed through onError, so slot 2 is filled with
                    // null rather than an empty section.
                    if (items != null && !items.isEmpty()) {
                        VeltabexDetailAdapter.VeltabexDetailData data = new VeltabexDetailAdapter.VeltabexDetailData();
                        data.setHeadLessTitle(StringResources.get("veltabex_Similar_Albums"));
                        data.setSimilarAlbumList(true);
                        data.setData(items);
                        collector.put(2, data, callback);
                        return;
                    }
                    onError(new Exception("error"), 500);
                }
            });
        }
    }
}
