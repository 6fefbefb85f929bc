/*
 * Turns the service's HTTP endpoints, plus a login and logout that go through a DLNA service
 * object, into static calls that report parsed JSON through four callback interfaces. Each request
 * builds its URL with VeltabexUrls and adds headers from buildAuthHeaders. It sends a GET through
 * SharedHttpClient and handles the reply in a NoOpCallback, which routes null content to onError2.
 * Many read calls first replay a body stored in VeltabexRequestCache for the same URL, then fetch
 * and store it again, so their callback can fire twice. Favorites pages are also kept in
 * SharedPreferences, and detail screens merge two requests through DetailResultCollector slots.
 */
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

import logging.AppLogger;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;
import app.net.https.SharedHttpClient;
import upnp.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galsaza.model.veltabex.artist.ArtistAlbumTracks;
import com.galsaza.model.veltabex.search.SearchAlbumsData;
import com.galsaza.model.veltabex.search.SearchAlbumsItem;
import com.galsaza.model.veltabex.search.SearchArticlesData;
import com.galsaza.model.veltabex.search.SearchArticlesItem;
import com.galsaza.model.veltabex.search.SearchArtistsData;
import com.galsaza.model.veltabex.search.SearchArtistsItem;
import com.galsaza.model.veltabex.search.SearchMainItem;
import com.galsaza.model.veltabex.search.SearchPlaylistsData;
import com.galsaza.model.veltabex.search.SearchPlaylistsItem;
import com.galsaza.model.veltabex.search.SearchTracksData;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import app.util.DrawableTextUtils;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayHeader;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.model.veltabex.VeltabexDownloadChartsItem;
import com.galsaza.model.veltabex.VeltabexFavoriteResult;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesItem;
import com.galsaza.utils.StringUtils;
import java.util.HashMap;
import app.net.https.DefaultHeaders;
import app.net.https.HttpClient2;
import veltabex.VeltabexManager;
import android.content.SharedPreferences;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailItem;
import app.locale2.PrefsUtils;
import com.galsaza.model.veltabex.playlist.PlaylistDetailItem;
import java.util.Collections;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesAlbumItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesTrackItem;
import com.galsaza.model.veltabex.playlist.TagsItem;
import com.galsaza.utils.ByteUtils;
import app.upnp.AlarmService;
import com.galsaza.model.veltabex.VeltabexSelectedByVeltabexItem;
import com.galsaza.model.veltabex.VeltabexSelectedByTheMediaItem;
import android.content.Context;
import com.galsaza.model.veltabex.VeltabexStreamingChartsItem;
import com.galsaza.model.veltabex.artist.SimilarArtistItem;
/**
 * Veltabex API：播放列表、收藏、专辑与用户相关请求，及 JSON 解析。
 */
public class VeltabexApi {

    /**
     * Most request methods here deliver their lists through this interface. The write calls
     * (favorites, playlists, tracks, subscriptions) always pass null to onSuccess, because they
     * never read the reply body. On failure, errorCode is a fixed negative number per method when
     * the transport fails, and 500 when the JSON cannot be read. loadPagesRecursively passes on
     * whatever code the page request reported.
     */
    public interface ItemsCallback {
        void onSuccess(List<VeltabexBaseItem> items);

        void onError(Throwable e, int errorCode);
    }

    /**
     * Reports the outcome of userLogin and logout. onError never receives the service's own
     * throwable: both methods replace it with a new Exception that carries a fixed message. A
     * missing service or an empty "Result" also arrives here. onSuccess may receive null when the
     * "Result" text is not valid JSON, because both parsers return null in that case.
     */
    public interface UserInfoCallback {
        void onSuccess(VeltabexGetUserInfoItem userInfo);

        void onError(Throwable e);
    }

    /**
     * Receives the sections of a detail screen. loadPlaylistDetails calls it directly with a
     * one-element list. getAlbumDetail and loadArtistDetail instead hand it to
     * DetailResultCollector.collect together with a slot number, so in those two methods the
     * collector decides when and how often it fires.
     */
    public interface DetailCallback {
        void onSuccess(List<VeltabexDetailAdapter.VeltabexDetailData> list);

        void onError(Throwable e, int errorCode);
    }

    /**
     * Only checkFavoriteStatus uses this callback. Unlike the other callbacks, its onError has no
     * code. A transport failure, a missing "status" field and unreadable JSON can only be told
     * apart by the exception passed in, and the last two both carry the message "error".
     */
    public interface BooleanCallback {
        void onSuccess(boolean status);

        void onError(Exception e);
    }

    /**
     * Answers from the cached playlists reply first, synchronously and before any network traffic,
     * and then always requests the same URL again. With a cache hit the callback runs twice: once
     * from the stored body and once from the fresh one, or once with an error if the request
     * fails. Both paths read playlists.items through parsePlaylists. A missing "playlists" or
     * "items" key counts as a successful null result, not an error.
     */
    public static void getUserPlaylistsCached(final boolean isHide, final VeltabexApi.ItemsCallback callback) {
        final String requestUrl = VeltabexUrls.userPlaylistsUrl();
        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(requestUrl);
        if (body != null) {
            // A cached entry counts only when it carries a non-empty searchUrl. Every body this
            // class saves sets searchUrl to the request URL, so an entry written here always
            // passes this check.
            if (body.searchUrl != null && body.searchUrl.length() > 0) {
                // String(byte[]) and getBytes() both use the platform default charset. The text
                // read back therefore matches what the network path stored, as long as that
                // charset stays the same.
                String sourceText = new String(body.content);
                try {
                    JSONObject jsObj = new JSONObject(sourceText);
                    if (jsObj.isNull("playlists")) {
                        callback.onSuccess(null);
                    } else {
                        // getJSONObject throws when "playlists" is present but is not an object.
                        // The catch below then reports it as "json error".
                        JSONObject playlists = jsObj.getJSONObject("playlists");
                        if (playlists.isNull("items")) {
                            callback.onSuccess(null);
                        } else {
                            List<VeltabexBaseItem> list = parsePlaylists(playlists.getJSONArray("items"), isHide);
                            callback.onSuccess(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A stored body that no longer parses is reported with code 500 and the fixed
                    // message "json error". The method does not return here, so the network
                    // request still runs and can follow this error with a success.
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        // Reached with or without a cache hit. The URL was computed once at the top, so the cache
        // lookup, this request and the saved entry all use the same string.
        AppLogger.d("MUZO-UI", "getUserPlaylists url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
            @Override
            public void onSuccess2(Object content) {
                // Null content is forwarded to onError2, so the caller sees the transport code
                // -1020 instead of a cast failure below.
                if (content == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) content;
                try {
                    String sourceText = result.body;
                    // The raw body is stored before it is parsed. A reply that fails to parse
                    // therefore still replaces the cached copy, and the next cached replay of this
                    // URL reports the same JSON error.
                    VeltabexRequestBody body = new VeltabexRequestBody();
                    body.searchUrl = requestUrl;
                    body.content = sourceText.getBytes();
                    VeltabexRequestCache.getInstance().save(body);

                    JSONObject jsObj = new JSONObject(sourceText);
                    if (jsObj.isNull("playlists")) {
                        callback.onSuccess(null);
                        return;
                    }
                    JSONObject playlists = jsObj.getJSONObject("playlists");
                    if (playlists.isNull("items")) {
                        callback.onSuccess(null);
                        return;
                    }
                    // isHide is passed on as filterByUsername. With true, only playlists whose
                    // owner name or id matches the signed-in user are kept; with false, every
                    // parsed playlist is returned.
                    List<VeltabexBaseItem> list = parsePlaylists(playlists.getJSONArray("items"), isHide);
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the cached path, a parse failure of the fresh body keeps the
                    // JSONException message, still with code 500.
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
     * Uses the same request, cache write and parsing as getUserPlaylistsCached, but reads nothing
     * from the cache first, so the callback fires at most once. Every callback use is guarded, so
     * a null callback only drops the result; the cache is still refreshed.
     */
    public static void getUserPlaylists(final boolean isHide, final VeltabexApi.ItemsCallback callback) {
        final String requestUrl = VeltabexUrls.userPlaylistsUrl();
        AppLogger.d("MUZO-UI", "getUserPlaylists url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
                    // This method never reads the entry it saves. The write keeps the replay in
                    // getUserPlaylistsCached current, since both build the URL with
                    // VeltabexUrls.userPlaylistsUrl().
                    VeltabexRequestCache.getInstance().save(body);
                    JSONObject jsObj = new JSONObject(sourceText);
                    if (jsObj.isNull("playlists")) {
                        if (callback != null)
                            callback.onSuccess(null);
                        return;
                    }
                    JSONObject playlists = jsObj.getJSONObject("playlists");
                    if (playlists.isNull("items")) {
                        if (callback != null)
                            callback.onSuccess(null);
                        return;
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
     * Any reply that reaches onSuccess2 counts as success, including null content, because the
     * body is never inspected. Only a transport failure is reported as an error, with code -1018.
     * This request writes no log line.
     */
    public static void deleteFavorite(String keyword, String type, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.deleteFavoriteUrl(keyword, type);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
     * Asks whether the item named by keyword and type is a favorite, and reads the boolean
     * "status" field of the reply. Every failure path ends in onError2, which forwards the
     * exception to the callback with no code.
     */
    public static void checkFavoriteStatus(String keyword, String type, final VeltabexApi.BooleanCallback callback) {
        String requestUrl = VeltabexUrls.checkFavoriteUrl(keyword, type);
        AppLogger.d("MUZO-UI", "checkFavoriteStatus url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
                    // A present, non-null "status" decides the answer. The org.json getBoolean
                    // also accepts the strings "true" and "false"; any other value throws and is
                    // reported through the catch below.
                    if (!jsObj.isNull("status")) {
                        if (callback != null)
                            callback.onSuccess(jsObj.getBoolean("status"));
                        return;
                    }
                    // Reached when "status" is absent or JSON null. The result is an error, not
                    // false.
                    onError2(new Exception("error"));
                } catch (JSONException e) {
                    // The parse message is dropped: the caller gets the same "error" text as for a
                    // missing field.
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
     * As in deleteFavorite, the reply body is ignored and any delivered reply, null included, is
     * reported as onSuccess(null). Transport failures report -1019.
     */
    public static void createFavorites(String keyword, String type, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.createFavoriteUrl(keyword, type);
        AppLogger.d("MUZO-UI", "createFavorites url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
     * Sends only URL parameters; isPublic and isCol go into the URL exactly as given, with no
     * range check. The created playlist is not returned, because onSuccess always gets null. A
     * caller that needs it must read the playlists again, for example with getUserPlaylists.
     * Transport failures report -1021.
     */
    public static void createPlaylist(String title, String type, int isPublic, int isCol, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.createPlaylistUrl(title, type, isPublic, isCol);
        AppLogger.d("MUZO-UI", "createPlaylist url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
     * Same flow as createPlaylist, with a description added to the URL. It reports the same error
     * code, -1021, so a caller cannot tell these two requests apart by the code.
     */
    public static void createPlaylistWithDescription(String title, String type, int isPublic, int isCol, String description, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.createPlaylistWithDescriptionUrl(title, type, isPublic, isCol, description);
        AppLogger.d("MUZO-UI", "createPlaylist url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
     * Takes the same arguments as createPlaylistWithDescription, but builds its URL with
     * createPlaylistWithOptionsUrl and reports transport failures as -1022. The log line reads
     * "createPlaylist" in all three create methods.
     */
    public static void createPlaylistWithOptions(String title, String type, int isPublic, int isCol, String description, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.createPlaylistWithOptionsUrl(title, type, isPublic, isCol, description);
        AppLogger.d("MUZO-UI", "createPlaylist url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
     * Deletes by id only. A successful reply body is ignored and reported as onSuccess(null);
     * transport failures report -1029. The cached playlists entry is not touched, so a later
     * getUserPlaylistsCached first replays the old list and shows the change only when its own
     * request returns.
     */
    public static void deletePlaylist(String playlistId, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.deletePlaylistUrl(playlistId);
        AppLogger.d("MUZO-UI", "delPlaylist url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
     * trackIds is one string passed to the URL builder as is. Joining several ids into the form
     * VeltabexUrls expects is up to the caller. Transport failures report -1023.
     */
    public static void deleteTracks(String playlistId, String trackIds, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.deleteTracksUrl(playlistId, trackIds);
        AppLogger.d("MUZO-UI", "delete tracks url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
     * Uses the same error code as deleteTracks, -1023, so the code alone does not show which of
     * the two failed. As with the other writes, the body is ignored and onSuccess gets null.
     */
    public static void addTracks(String playlistId, String trackIds, final VeltabexApi.ItemsCallback callback) {
        String requestUrl = VeltabexUrls.addTracksUrl(playlistId, trackIds);
        AppLogger.d("MUZO-UI", "add tracks url = " + requestUrl);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), requestUrl, new NoOpCallback() {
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
    public static void userLogin(AlarmService service, String userName, String password, String deviceId, String appId, final VeltabexApi.UserInfoCallback callback) {
        // Without a service object the callback gets an error at once and no login is attempted.
        if (service == null) {
            if (callback != null) {
                callback.onError(new Exception("dlna service is null"));
            }
            return;
        }
        // The user name, password, device id and app id go to the service's login call, and its
        // answer comes back through the ResultCallback below.
        service.login(userName, password, deviceId, appId, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                // Only the message of the original failure is logged. The callback receives a new
                // exception with a fixed text, so callers cannot inspect the cause.
                AppLogger.d("MUZO-UI", "Veltabex login error : " + e.getMessage());
                if (callback != null) {
                    callback.onError(new Exception("User Login Failed."));
                }
            }

            @Override
            public void onSuccess(Map map) {
                // With a null callback nothing is parsed, so the streaming-quality adjustment
                // inside parseUserInfo does not run for that login either.
                if (callback != null) {
                    // The reply map must hold a non-null "Result", whose string form is the
                    // user-info JSON. An empty string is reported as an error, but text that is
                    // not JSON is not: parseUserInfo then returns null, and onSuccess receives
                    // that null.
                    String sourceText = map.get("Result").toString();
                    if (TextUtils.isEmpty(sourceText)) {
                        callback.onError(new Exception("getUserLogin empty"));
                        return;
                    }
                    // Parsing happens before the callback, so any streaming quality saved by
                    // parseUserInfo is already stored when onSuccess runs. This method does not
                    // store the returned user info anywhere itself.
                    VeltabexGetUserInfoItem item = parseUserInfo(sourceText);
                    callback.onSuccess(item);
                }
            }
        });
    }

    /**
     * Reads the artist header of an artist-albums reply into an ArtistAlbumItem. Only a null input
     * gives null. A field of the wrong type stops reading at that field, and the item is returned
     * with whatever was set before it, so the field order below decides what survives.
     */
    private static VeltabexBaseItem parseArtist(JSONObject jObj) {
        if (jObj == null) return null;
        ArtistAlbumItem item = new ArtistAlbumItem();
        try {
            if (!jObj.isNull("picture")) item.picture = jObj.getString("picture");
            if (!jObj.isNull("id")) item.id = jObj.getString("id");
            if (!jObj.isNull("albums_as_primary_composer_count"))
                item.albums_as_primary_composer_count = jObj.getString("albums_as_primary_composer_count");
            if (!jObj.isNull("albums_count")) item.albums_count = jObj.getString("albums_count");
            if (!jObj.isNull("albums_as_primary_artist_count"))
                item.albums_as_primary_artist_count = jObj.getString("albums_as_primary_artist_count");
            if (!jObj.isNull("name")) item.name = jObj.getString("name");
            // The image object may hold up to five sizes, from small to mega. Each is copied only
            // when present, so absent sizes keep the item's defaults.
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
            // media_count is read as an int, while the counts above are kept as strings, so a
            // non-numeric media_count throws here. It is the last field, so everything else is
            // already set when that happens.
            if (!jObj.isNull("media_count")) item.media_count = jObj.getInt("media_count");
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return item;
        }
    }

    /**
     * Parses each element with parseAlbumTracks and skips elements that yield null. Unlike the
     * section parsers below, one malformed element discards the whole result: this returns null,
     * never a partial list.
     */
    private static List<VeltabexBaseItem> parseItemList(JSONArray cArray) {
        // A null array gives null, which fetchArtistAlbums stores as the album list without
        // further checks.
        if (cArray == null) return null;
        int count = cArray.length();
        try {
            List<VeltabexBaseItem> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // getJSONObject throws when an element is not a JSON object, which jumps to the
                // catch and returns null for the whole array. A bad field inside an element is
                // handled differently: parseAlbumTracks catches it and returns null, so only that
                // element is skipped.
                VeltabexBaseItem item = parseAlbumTracks(cArray.getJSONObject(i));
                if (item != null) list.add(item);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the "credential" object of the user info. A null input gives an empty item, not null.
     * Null comes back only when a field has the wrong type, and then every field read so far is
     * discarded. The JSON key "label" is stored in the field lable.
     */
    private static VeltabexCredentialItem parseCredential(JSONObject jObj) {
        VeltabexCredentialItem item = new VeltabexCredentialItem();
        if (jObj != null) {
            try {
                if (!jObj.isNull("id")) item.id = jObj.getString("id");
                if (!jObj.isNull("label")) item.lable = jObj.getString("label");
                if (!jObj.isNull("description")) item.description = jObj.getString("description");
                // The streaming flags live in a nested "parameters" object, and absent flags keep
                // the item's defaults. parseUserInfo tests parameters_hires_purchases_streaming
                // when it sets the streaming quality.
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
     * Collects the playlists.items entries of a featured-playlists reply. It never returns null: a
     * null input, a missing key or an early error all give the list built so far, which may be
     * empty.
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
                // Elements that are null or that parsePlaylist rejects are skipped, so the
                // list can be shorter than the JSON array.
                if (playlists != null && !playlists.toString().equals("null") && !playlists.isNull("items")) {
                    JSONArray cArray = playlists.getJSONArray("items");
                    if (cArray != null) {
                        int count = cArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject cObj = cArray.getJSONObject(i);
                            if (cObj != null) {
                                VeltabexBaseItem item = parsePlaylist(cObj);
                                if (item != null) list.add(item);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A non-object element makes getJSONObject throw, which ends the loop. Entries
                // before it are kept.
                e.printStackTrace();
                return list;
            }
        }
        return list;
    }

    /**
     * Reads albums.items with parseSelectedByVeltabex. Never returns null. On a malformed element it returns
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
                        // parseSelectedByVeltabex returns an item even when it cannot read some
                        // fields, so a malformed field inside an element does not stop this loop.
                        // The element is still added, with only its leading fields set.
                        VeltabexBaseItem item = parseSelectedByVeltabex(cArray.getJSONObject(i));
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
     * parseStreamingChart.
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
                        // parseStreamingChart also returns an item for every object. A wrong-typed
                        // field only cuts short that one entry's fields and never removes the
                        // entry from the list.
                        VeltabexBaseItem item = parseStreamingChart(cArray.getJSONObject(i));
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
    public static LPAccount getLoginAccount() {
        LPAccount account = new LPAccount();
        account.setSource("Veltabex");
        // The account is rebuilt from the session on each call, so it reflects the latest stored
        // user. buildAuthHeaders calls this up to twice for a single request.
        VeltabexGetUserInfoItem item = VeltabexSession.getInstance().getUserInfo();
        // A stored user with an empty token gives an account with only the source set, the same as
        // having no stored user.
        if (item != null && !TextUtils.isEmpty(item.auth_token)) {
            account.setToken(item.auth_token);
            account.setUserName(item.username);
            account.setUserPassword(item.password);
            account.setUserId(item.id);
        }
        return account;
    }

    /**
     * Same shape and error handling as parseAlbums, but each element goes through parseDownloadCharts.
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
                        // parseDownloadCharts returns an item for every object, partly read ones
                        // included, so entries are never dropped for bad fields.
                        VeltabexBaseItem item = parseDownloadCharts(cArray.getJSONObject(i));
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
        // Only a positive genre_id requests the similar-albums part. With zero or a negative
        // value, this method never fills slot 2. hasGenre is also passed to
        // NewReleaseDetailCallback.
        if (item.genre_id > 0) {
            hasGenre = true;
        } else {
            hasGenre = false;
        }
        // The collector is sized for two parts. Slot 2 holds the similar-albums section, and the
        // tracks part is filled through NewReleaseDetailCallback.
        final DetailResultCollector collector = new DetailResultCollector(2);
        // getReleaseDetail may answer twice, first from its cache and then from the network, so
        // NewReleaseDetailCallback can receive two results for the same album.
        getReleaseDetail(item.id, new NewReleaseDetailCallback(item, collector, callback, hasGenre));
        if (hasGenre) {
            // Requests up to 500 albums of the same genre, starting at offset 0. getNewReleases
            // drops the album whose id equals item.id, so the album being shown never appears
            // among its own similar albums.
            getNewReleases(item, 0, 500, new ItemsCallback() {
                @Override
                public void onError(Throwable e, int errorCode) {
                    // A failed lookup still calls collect for slot 2 with null data, so the
                    // collector gets an answer for that slot either way.
                    collector.collect(2, null, callback);
                }

                @Override
                public void onSuccess(List<VeltabexBaseItem> items) {
                    // An empty or null list goes to onError, which fills slot 2 with null rather
                    // than an empty section.
                    if (items != null && !items.isEmpty()) {
                        VeltabexDetailAdapter.VeltabexDetailData data = new VeltabexDetailAdapter.VeltabexDetailData();
                        data.setHeadLessTitle(DrawableTextUtils.getDisplayString("veltabex_Similar_Albums"));
                        data.setSimilarAlbumList(true);
                        data.setData(items);
                        // Like the tracks part, this can run twice when getNewReleases replays a
                        // cached reply before the fresh one.
                        collector.collect(2, data, callback);
                        return;
                    }
                    onError(new Exception("error"), 500);
                }
            });
        }
    }

    /**
     * Never returns null: a null input or a missing "albums" or "items" key gives an empty list.
     * Entries for which parseSelectedByTheMedia returns null are skipped.
     */
    private static List<VeltabexBaseItem> parseAlbumItemList(JSONObject jsonObj) {
        List<VeltabexBaseItem> items = new ArrayList<>();
        if (jsonObj != null) {
            try {
                JSONArray array = null;
                JSONObject albumsObj = null;
                if (!jsonObj.isNull("albums")) {
                    albumsObj = jsonObj.getJSONObject("albums");
                }
                if (albumsObj != null && !albumsObj.isNull("items")) {
                    array = albumsObj.getJSONArray("items");
                }
                if (array != null) {
                    int iCounts = array.length();
                    for (int i = 0; i < iCounts; i++) {
                        // parseSelectedByTheMedia returns an item for every object, so entries are
                        // not dropped for bad fields. Only a non-object element throws, which ends
                        // the loop with the items before it.
                        VeltabexBaseItem item = parseSelectedByTheMedia(array.getJSONObject(i));
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return items;
            }
        }
        return items;
    }

    /**
     * Maps one album of a search or favorites reply. Unlike the selected-by parsers, it is all or
     * nothing: any wrong-typed field returns null, and the caller skips the album.
     */
    private static SearchAlbumsItem parseSearchAlbum(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        try {
            SearchAlbumsItem item = new SearchAlbumsItem();
            if (!jsonObj.isNull("id")) {
                item.id = jsonObj.getString("id");
            }
            if (!jsonObj.isNull("genre")) {
                JSONObject geObj = jsonObj.getJSONObject("genre");
                if (geObj != null) {
                    // Each genre path element must be an int. A string or object there throws and
                    // discards the whole album.
                    if (!geObj.isNull("path")) {
                        JSONArray pathObj = geObj.getJSONArray("path");
                        if (pathObj != null) {
                            int iCounts = pathObj.length();
                            for (int i = 0; i < iCounts; i++) {
                                int type = pathObj.getInt(i);
                                item.genre_path.add(Integer.valueOf(type));
                            }
                        }
                    }
                    if (!geObj.isNull("id")) {
                        item.genre_id = geObj.getString("id");
                    }
                    if (!geObj.isNull("name")) {
                        item.genre_name = geObj.getString("name");
                    }
                    if (!geObj.isNull("color")) {
                        item.genre_color = geObj.getString("color");
                    }
                    if (!geObj.isNull("slug")) {
                        item.genre_slug = geObj.getString("slug");
                    }
                }
            }
            if (!jsonObj.isNull("title")) {
                item.title = jsonObj.getString("title");
            }
            if (!jsonObj.isNull("tracks_count")) {
                item.tracks_count = jsonObj.getString("tracks_count");
            }
            if (!jsonObj.isNull("released_at")) {
                item.released_at = jsonObj.getString("released_at");
            }
            if (!jsonObj.isNull("release_date_original")) {
                item.release_date_original = jsonObj.getString("release_date_original");
            }
            if (!jsonObj.isNull("duration")) {
                // duration must be a number, while the other counts on this item are stored as
                // strings.
                item.duration = jsonObj.getLong("duration");
            }
            if (!jsonObj.isNull("media_count")) {
                item.media_count = jsonObj.getString("media_count");
            }
            if (!jsonObj.isNull("image")) {
                JSONObject imageObj = jsonObj.getJSONObject("image");
                if (imageObj != null) {
                    if (!imageObj.isNull("small")) {
                        item.image_small = imageObj.getString("small");
                    }
                    if (!imageObj.isNull("large")) {
                        item.image_large = imageObj.getString("large");
                    }
                    if (!imageObj.isNull("thumbnail")) {
                        item.image_thumbnail = imageObj.getString("thumbnail");
                    }
                }
            }
            if (!jsonObj.isNull("label")) {
                JSONObject labObj = jsonObj.getJSONObject("label");
                if (labObj != null) {
                    if (!labObj.isNull("id")) {
                        item.label_id = labObj.getString("id");
                    }
                    if (!labObj.isNull("slug")) {
                        item.label_slug = labObj.getString("slug");
                    }
                    if (!labObj.isNull("supplier_id")) {
                        item.label_supplier_id = labObj.getString("supplier_id");
                    }
                    if (!labObj.isNull("albums_count")) {
                        item.label_albums_count = labObj.getString("albums_count");
                    }
                    if (!labObj.isNull("name")) {
                        item.label_name = labObj.getString("name");
                    }
                }
            }
            if (!jsonObj.isNull("artist")) {
                JSONObject artObj = jsonObj.getJSONObject("artist");
                if (artObj != null) {
                    if (!artObj.isNull("id")) {
                        item.artist_id = artObj.getString("id");
                    }
                    if (!artObj.isNull("slug")) {
                        item.artist_slug = artObj.getString("slug");
                    }
                    if (!artObj.isNull("albums_count")) {
                        item.artist_albums_count = artObj.getString("albums_count");
                    }
                    if (!artObj.isNull("name")) {
                        item.artist_name = artObj.getString("name");
                    }
                }
            }
            if (!jsonObj.isNull("veltabex_id")) {
                item.veltabex_id = jsonObj.getString("veltabex_id");
            }
            if (!jsonObj.isNull("purchasable")) {
                item.purchasable = jsonObj.getBoolean("purchasable");
            }
            if (!jsonObj.isNull("previewable")) {
                item.previewable = jsonObj.getBoolean("previewable");
            }
            if (!jsonObj.isNull("sampleable")) {
                item.sampleable = jsonObj.getBoolean("sampleable");
            }
            if (!jsonObj.isNull("downloadable")) {
                item.downloadable = jsonObj.getBoolean("downloadable");
            }
            if (!jsonObj.isNull("displayable")) {
                item.displayable = jsonObj.getBoolean("displayable");
            }
            if (!jsonObj.isNull("streamable")) {
                item.streamable = jsonObj.getBoolean("streamable");
            }
            if (!jsonObj.isNull("popularity")) {
                item.popularity = jsonObj.getString("popularity");
            }
            if (!jsonObj.isNull("purchasable_at")) {
                item.purchasable_at = jsonObj.getString("purchasable_at");
            }
            if (!jsonObj.isNull("streamable_at")) {
                item.streamable_at = jsonObj.getString("streamable_at");
            }
            if (!jsonObj.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = jsonObj.getString("maximum_sampling_rate");
            }
            if (!jsonObj.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = jsonObj.getString("maximum_bit_depth");
            }
            if (!jsonObj.isNull("hires")) {
                item.hires = jsonObj.getBoolean("hires");
            }
            if (!jsonObj.isNull("favorited_at")) {
                item.favorited_at = jsonObj.getString("favorited_at");
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts an asynchronous, page-by-page read of favorites into a new list, beginning at offset
     * 0. The url argument becomes the first parameter of getUserFavorites, type, so it must be a
     * value that method accepts as a favorites type.
     */
    public static void loadPage(String url, int limit, ItemsCallback callback) {
        List<VeltabexBaseItem> items = new ArrayList<>();
        loadPagesRecursively(items, url, 0, limit, callback);
    }

    /**
     * Sends the discography and similar-artists requests at the same time, into slots 1 and 2 of
     * one two-part collector. Each part calls collect with null on any failure, so both slots
     * always get an answer. Either part may answer twice, because both fetchers replay a cached
     * reply first.
     */
    public static void loadArtistDetail(final VeltabexNewReleasesItem artistItem, DetailCallback callback) {
        final DetailResultCollector driver = new DetailResultCollector(2);
        // Asks for up to 500 releases of type "albums", starting at offset 0. fetchArtistAlbums
        // returns a one-element list whose item holds the artist header and its album list.
        fetchArtistAlbums(artistItem.artist_id, "albums", 0, 500, new ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                if (items == null || items.isEmpty()) {
                    onError(new Exception("error"), 500);
                    return;
                }
                VeltabexBaseItem parentItem = items.get(0);
                // The first element is the parsed artist header. An element of any other type is
                // treated as a failed part.
                if (!(parentItem instanceof ArtistAlbumItem)) {
                    onError(new Exception("error"), 500);
                    return;
                }
                ArtistAlbumItem album = (ArtistAlbumItem) parentItem;
                // The count is reset before parsing, so a bad value leaves 0. The image and
                // biography are copied only after parseInt succeeds. With albums_count "12" all
                // three fields are set; with null or "n/a" the count stays 0, and image_large and
                // biography_content keep their earlier values.
                artistItem.artist_albums_count = 0;
                try {
                    artistItem.artist_albums_count = Integer.parseInt(album.albums_count);
                    artistItem.image_large = album.image_large;
                    artistItem.biography_content = album.biography_content;
                } catch (Exception e) {
                }
                VeltabexDetailAdapter.VeltabexDetailData data = new VeltabexDetailAdapter.VeltabexDetailData();
                data.setHeadLessTitle(DrawableTextUtils.getDisplayString("veltabex_Discography"));
                data.setDiscographyList(true);
                // The album list can be null when the reply had no albums; it is set on the
                // section as is.
                data.setData(album.mArtistAlbumTrackses);
                driver.collect(1, data, callback);
            }

            @Override
            public void onError(Throwable e, int errCode) {
                driver.collect(1, null, callback);
            }
        });

        // Similar artists are requested from offset 0, up to 500. parseArtists returns null when
        // the reply lacks "artists" or "items", and that null counts as a failure here, leaving
        // slot 2 empty.
        searchSimilarArtists(artistItem.artist_id, 0, 500, new ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                if (items == null || items.isEmpty()) {
                    onError(new Exception("error"), 500);
                    return;
                }
                VeltabexDetailAdapter.VeltabexDetailData data = new VeltabexDetailAdapter.VeltabexDetailData();
                data.setHeadLessTitle(DrawableTextUtils.getDisplayString("veltabex_Similar_artists"));
                data.setSimilarArtistList(true);
                data.setData(items);
                driver.collect(2, data, callback);
            }

            @Override
            public void onError(Throwable e, int errCode) {
                driver.collect(2, null, callback);
            }
        });
    }

    /**
     * Wraps the single release detail in a list of zero or one element. parseNewReleaseDetail
     * returns null only for a null object, and both callers pass a parsed object, so the list
     * holds one item.
     */
    private static List<VeltabexBaseItem> parseSingleItemList(JSONObject jsObj) {
        final List<VeltabexBaseItem> items = new ArrayList<>();
        VeltabexBaseItem item = parseNewReleaseDetail(jsObj);
        if (item != null) {
            items.add(item);
        }
        return items;
    }

    /**
     * Builds one SearchMainItem from a combined search reply. A section counts only when its
     * parser returns data with a non-empty list. For example, a reply with three tracks and an
     * empty albums array sets bExistData and bExistTracks, while bExistAlbums stays false and
     * albumsData stays unset. A null input gives null.
     */
    private static List<VeltabexBaseItem> parseSearchMainList(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        List<VeltabexBaseItem> items = new ArrayList<>();
        SearchMainItem item = new SearchMainItem();
        try {
            if (!jsonObj.isNull("query")) {
                item.query = jsonObj.getString("query");
            }
            if (!jsonObj.isNull("artists")) {
                SearchArtistsData data = parseArtistsData(jsonObj.getJSONObject("artists"));
                if (data != null) {
                    List<SearchArtistsItem> mArtistsItemList = data.mArtistsItemList;
                    if (mArtistsItemList != null && mArtistsItemList.size() > 0) {
                        item.bExistData = true;
                        item.bExistArtists = true;
                        item.artistsData = data;
                    }
                }
            }
            if (!jsonObj.isNull("tracks")) {
                SearchTracksData data = parseSearchTracksData(jsonObj.getJSONObject("tracks"));
                if (data != null) {
                    List<SearchTracksItem> mTracksItemList = data.mTracksItemList;
                    if (mTracksItemList != null && mTracksItemList.size() > 0) {
                        item.bExistData = true;
                        item.bExistTracks = true;
                        item.tracksData = data;
                    }
                }
            }
            if (!jsonObj.isNull("albums")) {
                SearchAlbumsData data = parseAlbumsData(jsonObj.getJSONObject("albums"));
                if (data != null) {
                    List<SearchAlbumsItem> mAlbumItemsList = data.mAlbumItemsList;
                    if (mAlbumItemsList != null && mAlbumItemsList.size() > 0) {
                        item.bExistData = true;
                        item.bExistAlbums = true;
                        item.albumsData = data;
                    }
                }
            }
            if (!jsonObj.isNull("articles")) {
                SearchArticlesData data = parseArticlesData(jsonObj.getJSONObject("articles"));
                if (data != null) {
                    List<SearchArticlesItem> mArticlesItemList = data.mArticlesItemList;
                    if (mArticlesItemList != null && mArticlesItemList.size() > 0) {
                        item.bExistData = true;
                        item.bExistArticles = true;
                        item.articlesData = data;
                    }
                }
            }
            if (!jsonObj.isNull("playlists")) {
                SearchPlaylistsData data = parseSearchPlaylistsData(jsonObj.getJSONObject("playlists"));
                if (data != null) {
                    List<SearchPlaylistsItem> mPlaylistsItemsList = data.mPlaylistsItemsList;
                    if (mPlaylistsItemsList != null && mPlaylistsItemsList.size() > 0) {
                        item.bExistData = true;
                        item.bExistPlaylists = true;
                        item.playlistsData = data;
                    }
                }
            }
            // The item is added only after every section is read. A section that is not an object
            // throws before this line, so the caller then gets an empty list rather than a partial
            // item.
            items.add(item);
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
            return items;
        }
    }

    // Parsing stops at the first malformed entry; entries parsed so far are kept.
    private static List<VeltabexBaseItem> parseSearchAlbumList(JSONArray array, String searchUrl) {
        // realPosition keeps the index in the JSON array, not in the result. When parseSearchAlbum
        // rejects element 2 of four, the kept albums carry positions 0, 1 and 3, so realPosition
        // cannot serve as a list index. Only a non-object element ends the loop; a bad field
        // inside an album just skips that album.
        if (array == null) {
            return null;
        }
        int iCounts = array.length();
        List<VeltabexBaseItem> items = new ArrayList<>();
        for (int i = 0; i < iCounts; i++) {
            try {
                SearchAlbumsItem item = parseSearchAlbum(array.getJSONObject(i));
                if (item != null) {
                    item.realPosition = i;
                    item.searchUrl = searchUrl;
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return items;
    }

    /**
     * Returns null on any wrong-typed field, so its callers drop the article. The JSON key "type"
     * is stored in itemType.
     */
    private static SearchArticlesItem parseSearchArticle(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        SearchArticlesItem item = new SearchArticlesItem();
        try {
            if (!jsonObj.isNull("id")) {
                item.id = jsonObj.getString("id");
            }
            if (!jsonObj.isNull("label")) {
                item.label = jsonObj.getString("label");
            }
            if (!jsonObj.isNull("price")) {
                item.price = jsonObj.getString("price");
            }
            if (!jsonObj.isNull("type")) {
                item.itemType = jsonObj.getString("type");
            }
            if (!jsonObj.isNull("url")) {
                item.url = jsonObj.getString("url");
            }
            if (!jsonObj.isNull("description")) {
                item.description = jsonObj.getString("description");
            }
            if (!jsonObj.isNull("currency")) {
                item.currency = jsonObj.getString("currency");
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Parsing stops at the first malformed entry; entries parsed so far are kept.
    private static List<VeltabexBaseItem> parseSearchArtistList(JSONArray array, String searchUrl) {
        // Follows the same rules as the album list: realPosition is the array index, rejected
        // artists leave gaps in those positions, and every kept artist carries searchUrl.
        if (array == null) {
            return null;
        }
        int iCounts = array.length();
        List<VeltabexBaseItem> items = new ArrayList<>();
        for (int i = 0; i < iCounts; i++) {
            try {
                SearchArtistsItem item = parseSearchArtist(array.getJSONObject(i));
                if (item != null) {
                    item.realPosition = i;
                    item.searchUrl = searchUrl;
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return items;
    }

    // Parsing stops at the first malformed entry; entries parsed so far are kept.
    private static List<VeltabexBaseItem> parseSearchTrackList(JSONArray array, String searchUrl) {
        // The same rules hold for tracks. Each kept track records in searchUrl the URL of the page
        // it came from.
        if (array == null) {
            return null;
        }
        int iCounts = array.length();
        List<VeltabexBaseItem> items = new ArrayList<>();
        for (int i = 0; i < iCounts; i++) {
            try {
                SearchTracksItem item = parseSearchTrack(array.getJSONObject(i));
                if (item != null) {
                    item.realPosition = i;
                    item.searchUrl = searchUrl;
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return items;
    }

    /**
     * Maps one album of an artist's discography. Its null handling is the reverse of the search
     * parsers: a null object yields an empty item, and only a wrong-typed field yields null. Every
     * field here except the booleans is kept as a string.
     */
    private static VeltabexBaseItem parseAlbumTracks(JSONObject jsonObj) {
        ArtistAlbumTracks item = new ArtistAlbumTracks();
        try {

            if (jsonObj == null)
                return item;
            if (!jsonObj.isNull("image")) {
                JSONObject imageObj = jsonObj.getJSONObject("image");
                if (!imageObj.isNull("thumbnail")) {
                    item.image_thumbnail = imageObj.getString("thumbnail");
                }
                if (!imageObj.isNull("small")) {
                    item.image_small = imageObj.getString("small");
                }
                if (!imageObj.isNull("large")) {
                    item.image_large = imageObj.getString("large");
                }
            }
            if (!jsonObj.isNull("tracks_count")) {
                item.tracks_count = jsonObj.getString("tracks_count");
            }

            if (!jsonObj.isNull("artist")) {
                JSONObject alartObj = jsonObj.getJSONObject("artist");
                if (!alartObj.isNull("name")) {
                    item.artist_name = alartObj.getString("name");
                }
                if (!alartObj.isNull("id")) {
                    item.artist_id = alartObj.getString("id");
                }
                if (!alartObj.isNull("albums_count")) {
                    item.artist_albums_count = alartObj.getString("albums_count");
                }
                if (!alartObj.isNull("slug")) {
                    item.artist_slug = alartObj.getString("slug");
                }
            }

            if (!jsonObj.isNull("media_count")) {
                item.media_count = jsonObj.getString("media_count");
            }
            if (!jsonObj.isNull("released_at")) {
                item.released_at = jsonObj.getString("released_at");
            }
            if (!jsonObj.isNull("release_date_original")) {
                item.release_date_original = jsonObj.getString("release_date_original");
            }

            if (!jsonObj.isNull("label")) {
                JSONObject labObj = jsonObj.getJSONObject("label");
                if (!labObj.isNull("name")) {
                    item.label_name = labObj.getString("name");
                }
                if (!labObj.isNull("id")) {
                    item.label_id = labObj.getString("id");
                }
                if (!labObj.isNull("albums_count")) {
                    item.label_albums_count = labObj.getString("albums_count");
                }
                if (!labObj.isNull("supplier_id")) {
                    item.label_supplier_id = labObj.getString("supplier_id");
                }
                if (!labObj.isNull("slug")) {
                    item.label_slug = labObj.getString("slug");
                }
            }


            if (!jsonObj.isNull("title")) {
                item.title = jsonObj.getString("title");
            }
            if (!jsonObj.isNull("duration")) {
                item.duration = jsonObj.getString("duration");
            }
            if (!jsonObj.isNull("popularity")) {
                item.popularity = jsonObj.getString("popularity");
            }
            if (!jsonObj.isNull("tracks_count")) {
                item.tracks_count = jsonObj.getString("tracks_count");
            }
            if (!jsonObj.isNull("genre")) {
                JSONObject geObj = jsonObj.getJSONObject("genre");
                if (!geObj.isNull("name")) {
                    item.genre_name = geObj.getString("name");
                }
                if (!geObj.isNull("id")) {
                    item.genre_id = geObj.getString("id");
                }
                if (!geObj.isNull("color")) {
                    item.genre_color = geObj.getString("color");
                }
                if (!geObj.isNull("slug")) {
                    item.genre_slug = geObj.getString("slug");
                }
            }

            if (!jsonObj.isNull("id")) {
                item.id = jsonObj.getString("id");
            }
            if (!jsonObj.isNull("veltabex_id")) {
                item.veltabex_id = jsonObj.getString("veltabex_id");
            }
            if (!jsonObj.isNull("streamable_at")) {
                item.streamable_at = jsonObj.getString("streamable_at");
            }
            if (!jsonObj.isNull("purchasable")) {
                item.purchasable = jsonObj.getBoolean("purchasable");
            }
            if (!jsonObj.isNull("streamable")) {
                item.streamable = jsonObj.getBoolean("streamable");
            }
            if (!jsonObj.isNull("previewable")) {
                item.previewable = jsonObj.getBoolean("previewable");
            }
            if (!jsonObj.isNull("sampleable")) {
                item.sampleable = jsonObj.getBoolean("sampleable");
            }
            if (!jsonObj.isNull("downloadable")) {
                item.downloadable = jsonObj.getBoolean("downloadable");
            }
            if (!jsonObj.isNull("displayable")) {
                item.displayable = jsonObj.getBoolean("displayable");
            }

            if (!jsonObj.isNull("purchasable_at")) {
                item.purchasable_at = jsonObj.getString("purchasable_at");
            }
            if (!jsonObj.isNull("hires")) {
                item.hires = jsonObj.getBoolean("hires");
            }
            if (!jsonObj.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = jsonObj.getString("maximum_sampling_rate");
            }
            if (!jsonObj.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = jsonObj.getString("maximum_bit_depth");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }


    /**
     * Reads favorites synchronously from SharedPreferences only, starting at offset 0, and sends
     * no request. listKey acts as the favorites type. The pages found are those that
     * getUserFavorites stored for the same user, type and limit.
     */
    public static List<VeltabexBaseItem> loadUserPage(String listKey, int limit) {
        String userId = getLoginAccount().getUserId();
        List<VeltabexBaseItem> cachedFavorites = new ArrayList<>();
        // A new list is passed in and grows with each cached page. If no page is stored for offset
        // 0, the empty list comes back.
        return loadCachedFavorites(cachedFavorites, userId, listKey, 0, limit);
    }

    /**
     * Receives the combined favorites. fetchFavorites hands this callback to
     * VeltabexFavoriteResult.setResultByType once for each of the three keys, and setResultByType
     * decides when onResult is called.
     */
    public interface FavoriteResultCallback {
        void onResult(VeltabexFavoriteResult result);
    }


    /**
     * Reads genres.items. A missing "items", a non-object element or a null input gives null.
     * Genres that parseGenre rejects are skipped, so the list can be shorter than the array.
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
     * Builds the request headers from the default list. In the older API mode nothing is added.
     * Otherwise, bearer mode adds "Authorization: Bearer <token>", and the other mode adds
     * X-App-Id and X-User-Auth-Token, each only when its value is non-empty. With no stored token,
     * the request goes out with the defaults, plus the app id in the second mode.
     */
    private static List<HttpClient2.KeyValue> buildAuthHeaders() {
        List<HttpClient2.KeyValue> headers = DefaultHeaders.defaultHeaderList();
        // The check is made on every call, so a mode change in VeltabexManager applies to the next
        // request.
        if (!VeltabexManager.INSTANCE.isNewVersion()) {
            return headers;
        }
        if (VeltabexUrls.useBearerToken) {
            if (!TextUtils.isEmpty(getLoginAccount().getToken())) {
                headers.add(new HttpClient2.KeyValue("Authorization", "Bearer " + getLoginAccount().getToken()));
            }
        } else {
            // VeltabexUrls.appId is read at each call, so a change to it applies to the next
            // request.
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
     * Turns the login reply into a VeltabexGetUserInfoItem. A "msg" of "not login" or "action
     * timeout" returns at once, with msg set to "not login" and no other field. When a "user"
     * object is present, msg is overwritten with "Auto_Define" whatever the reply said. Invalid
     * JSON returns null.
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
                    // msg alone tells the outcomes apart: "not login" for the early return,
                    // "Auto_Define" when a user object was read, and otherwise the reply's own msg
                    // or the item's default.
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
                        // parseCredential returns null only when a credential field has the wrong
                        // type. The stored quality is then left alone and credentialItem stays
                        // unset.
                        VeltabexCredentialItem credentialItem = parseCredential(jsCredential);
                        if (credentialItem != null) {
                            // Pick a default quality when none is set, and cap it when hi-res streaming is not allowed
                            int streamingQuality = VeltabexSession.getInstance().getStreamingQuality();
                            // Worked cases: a stored quality of -1 becomes 4 when
                            // parameters_hires_purchases_streaming is true, and 2 otherwise. A
                            // stored 3 becomes 2 when the flag is false. A stored 1, or a 3 with
                            // the flag true, is left unchanged.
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
            // The token is read from the top level of the reply, not from "user", so it is set
            // even when the user object is missing. If a later read throws, the method returns
            // null, but any quality saved above stays saved.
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
     * Maps one album of the download-charts reply. It never returns null: a null object gives an
     * empty item, and a wrong-typed field ends reading there while keeping the earlier fields.
     * Label and genre ids are read as ints and veltabex_id as a long, so a string that is not a
     * number stops the parse.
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
     * Reads only "msg" from the logout reply. A missing or null msg becomes the empty string.
     * Invalid JSON returns null, which logout passes to onSuccess.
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
        // This one result object is shared by all three requests and is the only state they have
        // in common.
        final VeltabexFavoriteResult final_result = new VeltabexFavoriteResult();
        for (Map.Entry<Integer, String> entry : arr.entrySet()) {
            final Map.Entry<Integer, String> entry2 = entry;
            // getUserFavorites stores each reply in SharedPreferences as it arrives. This call
            // therefore also refreshes the cached pages for offset 0 and limit 500 that
            // loadUserPage can read.
            VeltabexApi.getUserFavorites(entry.getValue(), 0, 500, new VeltabexApi.ItemsCallback() {
                @Override
                public void onSuccess(List<VeltabexBaseItem> items) {
                    // An empty list is turned into an error, so this key still gets its single
                    // setResultByType call, with null.
                    if (items == null || items.isEmpty()) {
                        onError(new Exception("null list"), 500);
                    } else {
                        LPPlayMusicList musicList = new LPPlayMusicList();
                        // Each list is tagged with the login account as it stands when the reply
                        // arrives.
                        musicList.setAccount(getLoginAccount());
                        VeltabexPlayHeader header = new VeltabexPlayHeader();
                        // Key 5 gets a made-up parent play item whose name and id are one display
                        // title built from three strings, the last two lower-cased. With display
                        // strings A, "Favorites" and "Tracks", the title is "A favorites tracks".
                        // The other keys use the type name itself as head id and title.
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
                        // Every list gets the same media source and media type, whatever its key.
                        header.setMediaSource("Veltabex");
                        header.setMediaType("SONGLIST-LOCAL");
                        // The stored search URL is built with the same type, offset 0 and limit
                        // 500 as the request, so it names exactly the page these items came from.
                        header.setSearchUrl(VeltabexUrls.getUserFavoritesUrl(entry2.getValue(), 0, 500));
                        header.setHeadType(entry2.getKey());
                        musicList.setHeader(header);
                        // Null entries are skipped, so the play list can be shorter than items.
                        // covert2PlayItem decides what each entry becomes.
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
                    // Failures, including the empty list above, store null for this key.
                    final_result.setResultByType(entry2.getKey(), null, callback);
                }
            });
        }
    }

    /**
     * Reads playlist tracks. A null input gives null. Otherwise a list always comes back; if a
     * non-object element throws, it holds the tracks before that element. parsePlaylistDetailItem
     * returns null only for a null element.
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
     * Requests favorites page after page, each offset one limit past the last, until a page comes
     * back empty or fails. With limit 50 and pages of 50, 50 and 20 items, a fourth request is
     * made at offset 150. Its empty reply reaches onError, which finds 120 gathered items and
     * reports them as success. A short page does not stop the loop.
     */
    private static void loadPagesRecursively(final List<VeltabexBaseItem> accumulated, final String url,
                                             final int offset, final int limit, final ItemsCallback callback) {
        VeltabexApi.getUserFavorites(url, offset, limit, new VeltabexApi.ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                // An empty or null page ends the loop through onError. This and a real failure are
                // the only two ways out.
                if (items == null || items.isEmpty()) {
                    onError(new Exception("error result"), 500);
                    return;
                }
                accumulated.addAll(items);
                // Each page is requested from inside the previous page's callback, so pages arrive
                // in order and only one request is in flight at a time. getUserFavorites also
                // stores each page in SharedPreferences.
                loadPagesRecursively(accumulated, url, offset + limit, limit, callback);
            }

            @Override
            public void onError(Throwable t, int error_code) {
                // Only a failure on the very first page reaches the caller as an error, with the
                // page request's own code. A failure on a later page is reported as success with
                // the items gathered so far.
                if (accumulated.isEmpty()) {
                    callback.onError(t, error_code);
                } else {
                    callback.onSuccess(accumulated);
                }
            }
        });
    }

    /**
     * Bundles the purchased albums and tracks of one reply into one item. Either list stays unset
     * when its key is missing. A section without "items", or with a non-object element, yields
     * null for that list rather than an error.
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
     * Returns null when "items" is missing. The array is handed to parseSearchAlbumList together with
     * the url.
     */
    private static List<VeltabexBaseItem> parseItemsWithUrl(JSONObject jbroot, String url) {
        if (jbroot == null) return null;
        try {
            if (!jbroot.isNull("items")) {
                JSONArray jsItems = jbroot.getJSONArray("items");
                // In favorites replies this handles the "albums" section. Each album is tagged
                // with url as its searchUrl.
                return parseSearchAlbumList(jsItems, url);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads artists.items of a similar-artists reply. A missing "artists" or "items" gives null,
     * which callers pass on as the result. A non-object element returns the artists read before
     * it.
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
     * Returns null when "items" is missing. The array is handed to parseSearchArtistList together
     * with the url.
     */
    private static List<VeltabexBaseItem> parseAlbumsWithUrl(JSONObject jbroot, String url) {
        if (jbroot == null) return null;
        try {
            if (!jbroot.isNull("items")) {
                JSONArray jsItems = jbroot.getJSONArray("items");
                // In favorites replies this handles the "artists" section.
                return parseSearchArtistList(jsItems, url);
            } else return null;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the tracks of a release detail and stamps each one with the artist and album ids
     * passed in. A wrong-typed field in any track discards the whole list and returns null.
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
                        String dur = jstrk.getString("duration");
                        // duration is read as text and set only when StringUtils.isNumeric accepts
                        // it. Otherwise the track keeps its default duration.
                        if (StringUtils.isNumeric(dur))
                            track.duration = Long.parseLong(dur);
                    }
                    if (!jstrk.isNull("title")) track.title = jstrk.getString("title");
                    if (!jstrk.isNull("work")) track.work = jstrk.getString("work");
                    // work_composer is a heading that shows only when it changes. With work
                    // "Sonata" and composer "Bach" it is "Sonata - Bach"; the next track with the
                    // same pair gets "", and a new pair starts a new heading. With an empty
                    // composer, "Sonata - " ends with the separator, and replace then removes
                    // every " - ", so "A - B - " becomes "AB".
                    track.work_composer = track.work + " - " + track.composer_name;
                    if (track.work_composer.startsWith(" - ") || track.work_composer.endsWith(" - "))
                        track.work_composer = track.work_composer.replace(" - ", "");
                    // A blanked heading does not update last_work_composer, so each comparison is
                    // against the last heading actually shown.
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
     * Returns null when "items" is missing. The array is handed to parseSearchTrackList together with
     * the url.
     */
    private static List<VeltabexBaseItem> parsePlaylistsWithUrl(JSONObject jbroot, String url) {
        if (jbroot == null) return null;
        try {
            if (!jbroot.isNull("items")) {
                JSONArray jsItems = jbroot.getJSONArray("items");
                return parseSearchTrackList(jsItems, url);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the user's playlists, optionally keeping only those the signed-in user owns. A null
     * array gives null, and an empty array gives an empty list before the session is read. A
     * non-object element ends the loop with the playlists gathered so far.
     */
    private static List<VeltabexBaseItem> parsePlaylists(JSONArray jsonArray, boolean filterByUsername) {
        if (jsonArray == null)
            return null;

        int nums = jsonArray.length();
        List<VeltabexBaseItem> items = new ArrayList<>();

        if (nums == 0)
            return items;

        // The user info is fetched once per call and reused for every element.
        VeltabexGetUserInfoItem userInfo = VeltabexSession.getInstance().getUserInfo();

        int index = 0;
        try {
            while (index < nums) {
                // getJSONObject throws for an element that is not an object. The catch below then
                // returns the items already kept.
                JSONObject jsonObj = jsonArray.getJSONObject(index);
                VeltabexBaseItem item = parsePlaylist(jsonObj);
                // Entries that do not parse to a VeltabexPlaylistItem are skipped silently.
                if (item != null && item instanceof VeltabexPlaylistItem) {
                    if (filterByUsername) {
                        // Owner matching requires an exact, non-empty match of owner_name against
                        // username or login, or of owner_id against the user id.
                        if (isOwnerMatch(userInfo.username, ((VeltabexPlaylistItem) item).owner_name) ||
                                isOwnerMatch(userInfo.login, ((VeltabexPlaylistItem) item).owner_name) ||
                                isOwnerMatch(userInfo.id, ((VeltabexPlaylistItem) item).owner_id)) {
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


    /**
     * Worked cases: owner "u1" against user "u1" matches. An empty or null owner never matches,
     * even when the user value is empty too. A null user value never matches a non-empty owner.
     */
    private static boolean isOwnerMatch(String userValue, String ownerValue) {
        return !TextUtils.isEmpty(ownerValue) && ownerValue.equals(userValue);
    }

    /**
     * Maps one genre. The path array must hold ints; a wrong-typed value anywhere discards the
     * genre and returns null, and callers skip it.
     */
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
                    result.path.add(array.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Maps albums.items of a new-releases reply, leaving out the album whose id equals albumId.
     * With albumId "77" and albums "12", "77" and "90", the result holds "12" and "90". An empty
     * albumId, which getReleases passes, keeps all three. A non-object element ends the loop with
     * the albums before it.
     */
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
                    // parseNewReleaseItem returns an item for every object, so album is never null
                    // here. album.id is null only when the JSON had no id or reading stopped
                    // before it; such an album never equals a non-empty albumId and is kept.
                    VeltabexBaseItem album = parseNewReleaseItem(albumJSON);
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

    /**
     * Walks the favorites pages that getUserFavorites stored, recursing once per page. For user
     * "42", type "albums", offset 0 and limit 500 the key is "42_albums_offset0_500", and the next
     * call looks for "42_albums_offset500_500". The walk stops at the first page that is missing,
     * empty, unreadable or parses to no items, and returns everything gathered before it.
     */
    private static List<VeltabexBaseItem> loadCachedFavorites(List<VeltabexBaseItem> items, String userId, String type, int offset, int limit) {
        SharedPreferences preferences = ZentaliaApplication.instance.getSharedPreferences("veltabex_favorite_data", Context.MODE_PRIVATE);

        List<VeltabexBaseItem> result = null;
        String resp = PrefsUtils.getString(preferences, userId + "_" + type + "_offset" + offset + "_" + limit);
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject object = new JSONObject(resp);
                JSONObject items_obj = null;
                // The section is chosen in the order albums, artists, tracks, the same order
                // getUserFavorites uses, so a stored page parses the same way it did when it was
                // fetched.
                if (!object.isNull("albums")) {
                    items_obj = object.getJSONObject("albums");
                    result = parseItemsWithUrl(items_obj, VeltabexUrls.getFavoritesUrl(type, offset, limit));
                } else if (!object.isNull("artists")) {
                    items_obj = object.getJSONObject("artists");
                    result = parseAlbumsWithUrl(items_obj, VeltabexUrls.getFavoritesUrl(type, offset, limit));
                } else if (!object.isNull("tracks")) {
                    items_obj = object.getJSONObject("tracks");
                    result = parsePlaylistsWithUrl(items_obj, VeltabexUrls.getFavoritesUrl(type, offset, limit));
                }
            } catch (Exception e) {
                // Any exception is swallowed here, not only JSON errors. result keeps its value,
                // and the walk ends below if it is null or empty.
                e.printStackTrace();
            }
            if (result != null && !result.isEmpty()) {
                // Pages are appended in offset order, and the recursion is as deep as the number
                // of cached pages found.
                items.addAll(result);
                // continue with the next cached page
                items = loadCachedFavorites(items, userId, type, offset + limit, limit);
            }
        }

        return items;
    }


    /**
     * Answers from the cached release detail first and then always fetches it again, so the
     * callback can fire twice. The parse step itself never throws, so JSON errors come only from a
     * body that is not a JSON object. Transport failures report -1014.
     */
    public static void getReleaseDetail(final String releaseId, final ItemsCallback callback) {
        final String url = VeltabexUrls.getReleaseDetailUrl(releaseId);
        AppLogger.d("MUZO-UI", "release detail url = " + url);

        // The cached detail is used only when its entry carries a non-empty searchUrl. If it fails
        // to parse, the method reports "json error" with 500, and the fresh request still follows.
        VeltabexRequestBody load_body = VeltabexRequestCache.getInstance().load(url);
        if(load_body!=null){
            if(load_body.searchUrl!=null&&load_body.searchUrl.length()>0){
                String resp = new String(load_body.content);
                try {
                    JSONObject object = new JSONObject(resp);
                    List<VeltabexBaseItem> items = parseSingleItemList(object);
                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"),500);
                }
            }
        }

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object result) {
                // Null content goes to onError2, so it reports -1014 like a transport failure.
                if(null == result){
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult hr = (HttpResult) result;
                try {
                    String resp = hr.body;

                    VeltabexRequestBody body = new VeltabexRequestBody();
                    body.searchUrl = url;
                    body.content = resp.getBytes();
                    // The fresh body replaces the cached one before parsing, as in the other
                    // cached reads.
                    VeltabexRequestCache.getInstance().save(body);

                    List<VeltabexBaseItem> items = parseSingleItemList(new JSONObject(resp));
                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (null != callback) {
                    callback.onError(e, -1000 - 14);
                }
            }
        });
    }

    /**
     * Subscribes to the artist. The reply body is ignored, any delivered reply becomes
     * onSuccess(null), and transport failures report -1026. With a null callback the request is
     * still sent.
     */
    public static void subscribe(final String artistId,final ItemsCallback callback){
        final String url = VeltabexUrls.getSubscribeUrl(artistId);

        AppLogger.d("MUZO-UI", "Subscribe url = " + url);


        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object result) {

                if(null == callback)
                    return;

                callback.onSuccess(null);
            }

            @Override
            public void onError2(Exception e) {
                if (null != callback) {
                    callback.onError(e, -1000 - 26);
                }
            }
        });
    }

    /**
     * Maps a release detail into a NewReleaseDetailItem, with the album fields on mAlbumInfoItem
     * and the tracks in mTracksList. Only a null object gives null. A wrong-typed field stops
     * reading but the item is still returned, so the fields after it, tracks included, stay unset.
     */
    private static VeltabexBaseItem parseNewReleaseDetail(JSONObject object) {
        if (null == object)
            return null;

        NewReleaseDetailItem res = new NewReleaseDetailItem();
        try {
            if (!object.isNull("genre")) {
                JSONObject genre = object.getJSONObject("genre");
                if (!genre.isNull("id")) {
                    res.mAlbumInfoItem.genre_id = genre.getString("id");
                }
                if (!genre.isNull("color")) {
                    res.mAlbumInfoItem.genre_color = genre.getString("color");
                }
                if (!genre.isNull("name")) {
                    res.mAlbumInfoItem.genre_name = genre.getString("name");
                }
                if (!genre.isNull("slug")) {
                    res.mAlbumInfoItem.genre_slug = genre.getString("slug");
                }
            }

            if (!object.isNull("goodies")) {
                JSONArray goodies = object.getJSONArray("goodies");

                // Only the first goodies entry is read; any further entries are ignored.
                if (goodies != null && goodies.length() > 0) {
                    JSONObject firstGoodies = goodies.getJSONObject(0);

                    if (!firstGoodies.isNull("id")) {
                        res.mAlbumInfoItem.goodies_id = firstGoodies.getString("id");
                    }

                    if (!firstGoodies.isNull("original_url")) {
                        res.mAlbumInfoItem.goodies_original_url = firstGoodies.getString("original_url");
                    }

                    if (!firstGoodies.isNull("description")) {
                        res.mAlbumInfoItem.goodies_description = firstGoodies.getString("description");
                    }

                    if (!firstGoodies.isNull("name")) {
                        res.mAlbumInfoItem.goodies_name = firstGoodies.getString("name");
                    }

                    if (!firstGoodies.isNull("file_format_id")) {
                        res.mAlbumInfoItem.goodies_file_format_id = firstGoodies.getString("file_format_id");
                    }

                    if (!firstGoodies.isNull("url")) {
                        res.mAlbumInfoItem.goodies_url = firstGoodies.getString("url");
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
                JSONObject artist = object.getJSONObject("artist");
                if (!artist.isNull("id")) {
                    res.mAlbumInfoItem.artist_id = artist.getString("id");
                }
                if (!artist.isNull("albums_count")) {
                    res.mAlbumInfoItem.artist_albums_count = artist.getString("albums_count");
                }
                if (!artist.isNull("name")) {
                    res.mAlbumInfoItem.artist_name = artist.getString("name");
                }
                if (!artist.isNull("slug")) {
                    res.mAlbumInfoItem.artist_slug = artist.getString("slug");
                }
            }

            if (!object.isNull("image")) {
                JSONObject image = object.getJSONObject("image");
                if (!image.isNull("thumbnail")) {
                    res.mAlbumInfoItem.image_thumbnail = image.getString("thumbnail");
                }
                if (!image.isNull("small")) {
                    res.mAlbumInfoItem.image_small = image.getString("small");
                }
                if (!image.isNull("large")) {
                    res.mAlbumInfoItem.image_large = image.getString("large");
                }
            }

            if (!object.isNull("label")) {
                JSONObject label = object.getJSONObject("label");
                if (!label.isNull("name")) {
                    res.mAlbumInfoItem.label_name = label.getString("name");
                }
                if (!label.isNull("slug")) {
                    res.mAlbumInfoItem.label_slug = label.getString("slug");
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

            // Tracks are read last, after "id" and "artist", so parseTracks receives the album and
            // artist ids already set on mAlbumInfoItem. Moving this block earlier would stamp
            // every track with unset ids.
            if (!object.isNull("tracks")) {
                JSONObject tracks = object.getJSONObject("tracks");
                if (tracks != null) {
                    if (!tracks.isNull("offset")) {
                        res.mAlbumInfoItem.tracks_offset = tracks.getString("offset");
                    }
                    if (!tracks.isNull("limit")) {
                        res.mAlbumInfoItem.tracks_limit = tracks.getString("limit");
                    }
                    if (!tracks.isNull("total")) {
                        res.mAlbumInfoItem.tracks_total = tracks.getString("total");
                    }
                    // parseTracks returns null if any track has a wrong-typed field, so
                    // mTracksList can be null even when the reply had tracks.
                    res.mTracksList = parseTracks(tracks, res.mAlbumInfoItem.artist_id, res.mAlbumInfoItem.id);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Fetches albums of item's genre and drops item itself from the result. The URL builder takes
     * limit before offset, the reverse of this method's parameters. It replays a cached reply
     * first and then fetches, so the callback can run twice. Transport failures report -1015.
     */
    public static void getNewReleases(final VeltabexNewReleasesItem item, final int offset, final int limit, final ItemsCallback callback) {

        final String url = VeltabexUrls.getNewReleasesUrl(limit, offset, item.genre_id);

        // The lookup uses the full URL, which includes limit, offset and genre, so each page of
        // each genre has its own cached entry.
        VeltabexRequestBody load_body = VeltabexRequestCache.getInstance().load(url);

        if(load_body!=null){
            if(load_body.searchUrl!=null&&load_body.searchUrl.length()>0){

                String resp = new String(load_body.content);
                try {
                    JSONObject object = new JSONObject(resp);
                    List<VeltabexBaseItem> items = parseAlbums(object, item.id);
                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"),500);
                }
            }
        }
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object result) {
                if(null == result){
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult hr = (HttpResult) result;
                try {

                    String resp = hr.body;

                    VeltabexRequestBody body = new VeltabexRequestBody();
                    body.searchUrl = url;
                    body.content = resp.getBytes();
                    VeltabexRequestCache.getInstance().save(body);


                    List<VeltabexBaseItem> items = parseAlbums(new JSONObject(resp), ((AlbumInfo) item).id);
                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (null != callback) {
                    callback.onError(e, -1000 - 15);
                }
            }
        });
    }


    /**
     * Mirrors subscribe: the body is ignored, any delivered reply becomes onSuccess(null), and a
     * transport failure reports -1027.
     */
    public static void unsubscribe(final String artistId,final ItemsCallback callback) {

        final String url = VeltabexUrls.getUnsubscribeUrl(artistId);

        AppLogger.d("MUZO-UI", "Unsubscribe url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object result) {
                if(null != callback){
                   callback.onSuccess(null);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (null != callback) {
                    callback.onError(e, -1000 - 27);
                }
            }
        });
    }

    /**
     * Maps one new-release album. It never returns null: a null object gives an empty item, and a
     * wrong-typed field stops reading while keeping the earlier fields. Label and genre ids,
     * counts and tracks_count are ints here, while other parsers keep some of them as strings.
     */
    private static VeltabexBaseItem parseNewReleaseItem(JSONObject obj) {
        VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();
        if(obj == null) return item;
        try {
            if(!obj.isNull("image")) {
                JSONObject image = obj.getJSONObject("image");
                if (!image.isNull("thumbnail")) {
                    item.image_thumbnail = image.getString("thumbnail");
                }
                if (!image.isNull("small")) {
                    item.image_small = image.getString("small");
                }
                if (!image.isNull("large")) {
                    item.image_large = image.getString("large");
                }
            }

            if(!obj.isNull("media_count")) {
                item.media_count = obj.getInt("media_count");
            }

            if(!obj.isNull("artist")) {
                JSONObject artist = obj.getJSONObject("artist");
                if(!artist.isNull("name")) {
                    item.artist_name = artist.getString("name");
                }
                if(!artist.isNull("id")) {
                    item.artist_id = artist.getString("id");
                }
                if(!artist.isNull("albums_count")) {
                    item.artist_albums_count = artist.getInt("albums_count");
                }
                if(!artist.isNull("slug")) {
                    item.artist_slug = artist.getString("slug");
                }

            }


            if(!obj.isNull("label")) {
                JSONObject label = obj.getJSONObject("label");
                if(!label.isNull("name")) {
                    item.label_name = label.getString("name");
                }
                if(!label.isNull("id")) {
                    item.label_id = label.getInt("id");
                }
                if(!label.isNull("albums_count")) {
                    item.label_albums_count = label.getInt("albums_count");
                }
                if(!label.isNull("supplier_id")) {
                    item.label_supplier_id = label.getInt("supplier_id");
                }
                if(!label.isNull("slug")) {
                    item.label_slug = label.getString("slug");
                }
            }


            if(!obj.isNull("released_at")) {
                item.released_at = obj.getString("released_at");
            }
            if(!obj.isNull("release_date_original")) {
                item.release_date_original = obj.getString("release_date_original");
            }
            if(!obj.isNull("title")) {
                item.title = obj.getString("title");
            }
            if(!obj.isNull("veltabex_id")) {
                item.veltabex_id = obj.getLong("veltabex_id");
            }

            if(!obj.isNull("duration")) {
                item.duration = obj.getLong("duration");
            }
            if(!obj.isNull("tracks_count")) {
                item.tracks_count = obj.getInt("tracks_count");
            }

            if(!obj.isNull("popularity")) {
                item.popularity = obj.getString("popularity");
            }

            //genre
            if(!obj.isNull("genre")){
                JSONObject genre = obj.getJSONObject("genre");
                if(!genre.isNull("name")) {
                    item.genre_name = genre.getString("name");
                }
                if(!genre.isNull("id")) {
                    item.genre_id = genre.getInt("id");
                }
                // The genre path must hold ints. A string element throws and ends reading of every
                // later field, id included, so such an album has no id.
                if(!genre.isNull("path")) {
                    JSONArray pathArray = genre.getJSONArray("path");
                    if(pathArray != null) {
                        int count = pathArray.length();
                        for(int i = 0; i<count; i++) {
                            int pathId  = pathArray.getInt(i);
                            item.genre_path.add(pathId);
                        }
                    }
                }
                if(!genre.isNull("color")) {
                    item.genre_color = genre.getString("color");
                }
                if(!genre.isNull("slug")) {
                    item.genre_slug = genre.getString("slug");
                }
            }

            // The top-level id is read as a string, while veltabex_id above is read as a long. Both
            // are kept.
            if(!obj.isNull("id")) {
                item.id = obj.getString("id");
            }
            if(!obj.isNull("streamable_at")) {
                item.streamable_at = obj.getString("streamable_at");
            }
            if(!obj.isNull("purchasable")) {
                item.purchasable = obj.getBoolean("purchasable");
            }
            if(!obj.isNull("previewable")) {
                item.previewable = obj.getBoolean("previewable");
            }
            if(!obj.isNull("streamable")) {
                item.streamable = obj.getBoolean("streamable");
            }
            if(!obj.isNull("sampleable")) {
                item.sampleable = obj.getBoolean("sampleable");
            }
            if(!obj.isNull("downloadable")) {
                item.downloadable = obj.getBoolean("downloadable");
            }
            if(!obj.isNull("displayable")) {
                item.displayable = obj.getBoolean("displayable");
            }

            if(!obj.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = obj.getString("maximum_sampling_rate");
            }
            if(!obj.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = obj.getString("maximum_bit_depth");
            }

            // Articles attached to the album are parsed with parseSearchArticle; entries it
            // rejects are skipped.
            if(!obj.isNull("articles")) {
                JSONArray array = obj.getJSONArray("articles");
                if(array != null ) {
                    int count = array.length();
                    for(int i = 0; i<count; i++) {
                        SearchArticlesItem sai = parseSearchArticle(array.getJSONObject(i));
                        if(sai != null) {
                            item.mArticlesList.add(sai);
                        }
                    }
                }

            }
            if(!obj.isNull("hires")) {
                item.hires = obj.getBoolean("hires");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Searches albums without any cache, so the listener fires once. The reply becomes a list of
     * at most one SearchAlbumsData. A missing "albums" key gives null; an "albums" object with no
     * items gives an empty list, because parseAlbumsData returns null for it. Transport failures
     * report -1012.
     */
    public static void searchAlbums(String key, int offset, int limit, ItemsCallback listener) {
        String url = VeltabexUrls.searchAlbumsUrl(limit, offset, key);
        AppLogger.d("MUZO-UI", "searchAllAlbums url = "+url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(),
                url,
                new NoOpCallback() {
                    @Override
                    public void onError2(Exception e) {
                        if(listener != null) {
                            listener.onError(e, -1012);
                        }
                    }

                    @Override
                    public void onSuccess2(Object obj) {


                        if(obj == null) {
                            // A null response is sent through onError2 so that it reports the
                            // same code as a transport error.
                            onError2(new Exception("err"));
                            return;
                        }

                        HttpResult result = (HttpResult)obj;

                        try {
                            JSONObject obj1 = new JSONObject(result.body);
                            if(obj1.isNull("albums")) {
                                // The listener is used without a null check from here on, so
                                // success and parse-error paths require a non-null listener, even
                                // though onError2 tolerates null.
                                listener.onSuccess(null);
                                return;
                            }

                            List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();
                            // getJSONObject throws when "albums" is not an object, which is
                            // reported with code 500.
                            SearchAlbumsData albums = parseAlbumsData(obj1.getJSONObject("albums"));

                            if(albums != null) {
                                items.add(albums);
                            }

                            listener.onSuccess(items);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.onError(new Exception( e1.getMessage()), 500);
                        }
                    }
                });
    }


    /**
     * Loads one page of a playlist's tracks. It replays a cached page first and then fetches it,
     * so the listener can fire twice. The URL builder takes offset, limit, id and tag in that
     * order. A missing "tracks" or "items" gives onSuccess(null), and transport failures report
     * -1025.
     */
    public static void loadPlaylistTracks(String tag,String id, int offset, int limit, ItemsCallback listener) {
        final String url = VeltabexUrls.playlistTracksUrl(offset, limit ,id, tag);

        // The lookup uses the full URL, so each playlist, tag and page has its own cached entry.
        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);
        if(body != null ) {
            String searchUrl = body.searchUrl;
            if(searchUrl != null && searchUrl.length()>0) {
                String back = new String(body.content);
                try {
                    JSONObject obj = new JSONObject(back);

                    List<VeltabexBaseItem> items = null;
                    if(!obj.isNull("tracks")) {
                        JSONObject tracks = obj.getJSONObject("tracks");
                        if(!tracks.isNull("items")) {
                            items = parseItemArray(tracks.getJSONArray("items"));
                        }
                    }

                    listener.onSuccess(items);

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new Exception( e.getMessage()), 500);
                }

            }
        }

        AppLogger.d("MUZO-UI", "getPlaylistDetail url = "+url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(),
                url,
                new NoOpCallback() {
                    @Override
                    public void onError2(Exception e) {
                        if(listener != null) {
                            listener.onError(e, -1025);
                        }
                    }

                    @Override
                    public void onSuccess2(Object obj) {

                        if(obj == null) {
                            onError2(new Exception("err"));
                            return;
                        }

                        HttpResult result = (HttpResult)obj;

                        try {
                            String back = result.body;

                            VeltabexRequestBody body = new VeltabexRequestBody();
                            body.searchUrl = url;
                            body.content = back.getBytes();
                            // The fresh page replaces the cached one before it is parsed.
                            VeltabexRequestCache.getInstance().save(body);

                            JSONObject obj1 = new JSONObject(result.body);


                            List<VeltabexBaseItem> items = null;
                            if(!obj1.isNull("tracks")) {
                                JSONObject tracks = obj1.getJSONObject("tracks");
                                if(!tracks.isNull("items")) {
                                    items = parseItemArray(tracks.getJSONArray("items"));
                                }
                            }

                            listener.onSuccess(items);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.onError(new Exception( e1.getMessage()), 500);
                        }
                    }
                });
    }

    /**
     * Same shape as searchAlbums, for the "artists" key: no cache and one listener call. The
     * result is a list of at most one SearchArtistsData, or null when the key is missing.
     * Transport failures report -1010.
     */
    public static void searchArtists(String key, int offset, int limit, ItemsCallback listener) {
        String url = VeltabexUrls.searchArtistsUrl(limit, offset, key);
        AppLogger.d("MUZO-UI", "searchAllArtists url = "+url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(),
                url,
                new NoOpCallback() {
                    @Override
                    public void onError2(Exception e) {
                        if(listener != null) {
                            listener.onError(e, -1010);
                        }
                    }

                    @Override
                    public void onSuccess2(Object obj) {


                        if(obj == null) {
                            onError2(new Exception("err"));
                            return;
                        }

                        HttpResult result = (HttpResult)obj;

                        try {
                            JSONObject obj1 = new JSONObject(result.body);
                            if(obj1.isNull("artists")) {
                                listener.onSuccess(null);
                                return;
                            }

                            List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();
                            SearchArtistsData arts = parseArtistsData(obj1.getJSONObject("artists"));

                            if(arts != null) {
                                items.add(arts);
                            }

                            listener.onSuccess(items);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.onError(new Exception( e1.getMessage()), 500);
                        }
                    }
                });
    }


    /**
     * Loads one page of a playlist's tracks with tag "tracks" and wraps them in a single detail
     * section; only item.id is used. Because loadPlaylistTracks replays a cached page first, the
     * listener can receive two results. An empty page becomes an error with code 500.
     */
    public static void loadPlaylistDetails(final VeltabexPlaylistItem item, int offset, int limit, final DetailCallback listener) {
        final VeltabexPlaylistItem it = item;
        loadPlaylistTracks("tracks", it.id, offset, limit, new ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                if(items == null || items.isEmpty()) {
                    onError(new Exception("error"), 500);
                    return;
                }

                VeltabexDetailAdapter.VeltabexDetailData da = new VeltabexDetailAdapter.VeltabexDetailData();
                da.setData(items);

                // All tracks are wrapped in a single VeltabexDetailData, so the list always has
                // exactly one element.
                List<VeltabexDetailAdapter.VeltabexDetailData> my = Collections.singletonList(da);
                listener.onSuccess(my);
            }

            @Override
            public void onError(Throwable error, int code) {
                listener.onError(error, code);
            }
        });


    }


    /**
     * Loads the genre list, replaying the cached reply first and then fetching it; transport
     * failures report -1000. On either path, a reply without a "genres" key calls the listener
     * neither with success nor with an error.
     */
    public static void loadGenres(final ItemsCallback listener) {
        final String url = VeltabexUrls.genresUrl();
        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);
        if(body != null ) {
            String searchUrl = body.searchUrl;
            if(searchUrl != null && searchUrl.length()>0) {
                String back = new String(body.content);
                try {
                    JSONObject obj = new JSONObject(back);
                    if(!obj.isNull("genres")) {
                        // parseGenres can return null, for example when "items" is missing, and
                        // that null is passed on as a success.
                        List<VeltabexBaseItem> items = parseGenres(obj.getJSONObject("genres"));
                        listener.onSuccess(items);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    listener.onError(new Exception("json error"), 500);
                }
            }
        }


        AppLogger.d("MUZO-UI", "searchAllGenres url = "+url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(),
                url,
                new NoOpCallback() {
                    @Override
                    public void onError2(Exception e) {
                        if(listener != null) {
                            listener.onError(e, -1000);
                        }
                    }

                    @Override
                    public void onSuccess2(Object obj) {

                        if(obj == null) {
                            onError2(new Exception("err"));
                            return;
                        }

                        HttpResult result = (HttpResult)obj;

                        try {

                            String back = result.body;
                            VeltabexRequestBody body = new VeltabexRequestBody();
                            body.searchUrl = url;
                            body.content = back.getBytes();
                            // The fresh body replaces the cached one before it is parsed.
                            VeltabexRequestCache.getInstance().save(body);

                            JSONObject obj1 = new JSONObject(result.body);
                            if(!obj1.isNull("genres")) {
                                List<VeltabexBaseItem> items = parseGenres(obj1.getJSONObject("genres"));
                                listener.onSuccess(items);
                            }


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.onError(new Exception( e1.getMessage()), 500);
                        }
                    }
                });
    }


    private static VeltabexBaseItem parsePlaylistDetailItem(JSONObject object) {
        if(object == null) return null;

        PlaylistDetailItem item = new PlaylistDetailItem();
        try {
            if(!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if(!object.isNull("composer")) {
                JSONObject comp = object.getJSONObject("composer");

                if(!comp.isNull("id")) {
                    item.composer_id = comp.getString("id");
                }
                if(!comp.isNull("name")) {
                    item.composer_name = comp.getString("name");
                }

            }

            if(!object.isNull("title")) {
                item.title = object.getString("title");
            }

            if(!object.isNull("duration")) {
                // duration is a long here, while the album's duration below is kept as a string.
                item.duration = object.getLong("duration");
            }
            if(!object.isNull("performers")) {
                item.performers = object.getString("performers");
            }


            // album
            if(!object.isNull("album")) {
                JSONObject album = object.getJSONObject("album");
                if(!album.isNull("id")) {
                    item.albumId = album.getString("id");
                }

                if(!album.isNull("genre")) {
                    JSONObject genre = album.getJSONObject("genre");
                    if(!genre.isNull("id")) {
                        item.album_genre_id = genre.getString("id");
                    }
                    if(!genre.isNull("slug")) {
                        item.album_genre_slug = genre.getString("slug");
                    }
                    if(!genre.isNull("color")) {
                        item.album_genre_color = genre.getString("color");
                    }
                    if(!genre.isNull("name")) {
                        item.album_genre_name = genre.getString("name");
                    }
                }
                if(!album.isNull("tracks_count")) {
                    item.album_tracks_count = album.getString("tracks_count");
                }
                if(!album.isNull("title")) {
                    item.album_title = album.getString("title");
                }
                if(!album.isNull("duration")) {
                    item.album_duration = album.getString("duration");
                }
                if(!album.isNull("released_at")) {
                    item.album_released_at = album.getString("released_at");
                }

                if(!album.isNull("image")) {
                    JSONObject image = album.getJSONObject("image");
                    if(!image.isNull("small")) {
                        item.album_image_small = image.getString("small");
                    }
                    if(!image.isNull("large")) {
                        item.album_image_large = image.getString("large");
                    }
                    if(!image.isNull("thumbnail")) {
                        item.album_image_thumbnail = image.getString("thumbnail");

                    }

                }


                if(!album.isNull("artist")) {
                    JSONObject artist = album.getJSONObject("artist");
                    if(!artist.isNull("id")) {
                        item.album_artist_id = artist.getString("id");

                    }

                    if(!artist.isNull("albums_count")) {
                        item.album_artist_albums_count = artist.getString("albums_count");

                    }

                    if(!artist.isNull("name")) {
                        item.album_artist_name = artist.getString("name");

                    }
                }

                if(!album.isNull("label")) {
                    JSONObject label = album.getJSONObject("label");
                    if(!label.isNull("id")) {
                        item.album_label_id = label.getString("id");
                    }
                    if(!label.isNull("supplier_id")) {
                        item.album_label_supplier_id = label.getString("supplier_id");

                    }

                    if(!label.isNull("albums_count")) {
                        item.album_label_albums_count = label.getString("albums_count");

                    }

                    if(!label.isNull("name")) {
                        item.album_label_name = label.getString("name");

                    }
                }

                if(!album.isNull("veltabex_id")) {
                    item.album_veltabex_id = album.getString("veltabex_id");
                }

                if(!album.isNull("popularity")) {
                    item.album_popularity = album.getString("popularity");
                }


                if(!album.isNull("purchasable")) {
                    item.album_purchasable = album.getBoolean("purchasable");
                }

                if(!album.isNull("streamable")) {
                    item.album_streamable = album.getBoolean("streamable");
                }

                if(!album.isNull("previewable")) {
                    item.album_previewable = album.getBoolean("previewable");
                }

                if(!album.isNull("sampleable")) {
                    item.album_sampleable = album.getBoolean("sampleable");
                }

                if(!album.isNull("downloadable")) {
                    item.album_downloadable = album.getBoolean("downloadable");
                }

                if(!album.isNull("displayable")) {
                    item.album_displayable = album.getBoolean("displayable");
                }
                if(!album.isNull("purchasable_at")) {
                    item.album_purchasable_at = album.getString("purchasable_at");
                }
                if(!album.isNull("streamable_at")) {
                    item.album_streamable_at = album.getString("streamable_at");

                }
                if(!album.isNull("maximum_sampling_rate")) {
                    item.album_maximum_sampling_rate = album.getString("maximum_sampling_rate");

                }
                if(!album.isNull("maximum_bit_depth")) {
                    item.album_maximum_bit_depth = album.getString("maximum_bit_depth");


                }

                if(!album.isNull("hires")) {
                    item.album_hires = album.getBoolean("hires");

                }

            }


            // performer
            if(!object.isNull("performer")) {
                JSONObject performer = object.getJSONObject("performer");
                if(!performer.isNull("id")) {
                    item.performer_id = performer.getString("id");
                }

                if(!performer.isNull("name")) {
                    item.performer_name = performer.getString("name");
                }


            }

            if(!object.isNull("copyright")) {
                item.media_copyright = object.getString("copyright");
            }
            if(!object.isNull("media_number")) {
                item.media_number = object.getString("media_number");
            }
            if(!object.isNull("track_number")) {
                item.track_number = object.getString("track_number");
            }
            if(!object.isNull("version")) {
                item.version = object.getString("version");
            }


            if(!object.isNull("purchasable")) {
                item.purchasable  = object.getBoolean("purchasable");

            }

            if(!object.isNull("streamable")) {
                item.streamable = object.getBoolean("streamable");
            }

            if(!object.isNull("previewable")) {
                item.previewable = object.getBoolean("previewable");
            }

            if(!object.isNull("sampleable")) {
                item.sampleable = object.getBoolean("sampleable");
            }
            if(!object.isNull("downloadable")) {
                item.downloadable = object.getBoolean("downloadable");
            }
            if(!object.isNull("displayable")) {
                item.displayable = object.getBoolean("displayable");
            }
            if(!object.isNull("purchasable_at")) {
                item.purchasable_at = object.getString("purchasable_at");
            }
            if(!object.isNull("streamable_at")) {
                item.streamable_at = object.getString("streamable_at");

            }
            if(!object.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = object.getString("maximum_sampling_rate");

            }
            if(!object.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = object.getString("maximum_bit_depth");


            }

            if(!object.isNull("hires")) {
                item.hires = object.getBoolean("hires");

            }

            if(!object.isNull("position")) {
                item.position = object.getString("position");
            }
            if(!object.isNull("created_at")) {
                item.created_at = object.getString("created_at");
            }
            if(!object.isNull("playlist_track_id")) {
                item.playlist_track_id = object.getString("playlist_track_id");
            }




        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        return item;
    }

    /**
     * The parameter order is key, offset, limit, as its callers pass them. The URL builder takes
     * offset, limit, key, and searchQuery takes offset, limit, key. Swapping two ints still
     * compiles, so check the order at each call.
     */
    public static void searchPlaylists(String key, int offset, int limit, ItemsCallback callback)
    {
        // Searches playlists without any cache, and the listener fires once. The result is at most
        // one SearchPlaylistsData: null when "playlists" is missing, and an empty list when it has
        // no items. Transport failures report -1013.
        String url = VeltabexUrls.searchPlaylistsUrl(offset, limit, key);
        AppLogger.d("MUZO-UI", "searchAllPlaylists url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback()
        {
            @Override
            public void onError2(Exception e)
            {
                if (callback != null)
                {
                    callback.onError(e, -1013);
                }
            }

            @Override
            public void onSuccess2(Object o)
            {
                if (o == null)
                {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult result = (HttpResult) o;
                try
                {
                    JSONObject jo = new JSONObject(result.body);
                    if (jo.isNull("playlists"))
                    {
                        callback.onSuccess(null);
                        return;
                    }

                    List<VeltabexBaseItem> veltabexList = new ArrayList<>();
                    SearchPlaylistsData playlistsData = parseSearchPlaylistsData(jo.getJSONObject("playlists"));
                    if (playlistsData != null)
                    {
                        veltabexList.add(playlistsData);
                    }
                    callback.onSuccess(veltabexList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
        });
    }

    /**
     * Maps one purchased-album object onto a VeltabexPurchasesAlbumItem. Returns null only for null
     * input.
     */
    private static VeltabexBaseItem parseAlbumPurchase(JSONObject jo)
    {
        if (jo == null) return null;
        VeltabexBaseItem item = null;

        try
        {
            // A wrong-typed field stops reading, but the item created here is still returned with
            // the fields before it. parseAlbumPurchases therefore keeps a half-read album.
            item = new VeltabexPurchasesAlbumItem();
            if (!jo.isNull("tracks_count")) ((VeltabexPurchasesAlbumItem) item).tracks_count = jo.getString("tracks_count");

            if (!jo.isNull("genre"))
            {
                JSONObject parseObject = jo.getJSONObject("genre");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesAlbumItem) item).genre_id = parseObject.getString("id");
                if (!parseObject.isNull("color")) ((VeltabexPurchasesAlbumItem) item).genre_color = parseObject.getString("color");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesAlbumItem) item).genre_name = parseObject.getString("name");
                if (!parseObject.isNull("slug")) ((VeltabexPurchasesAlbumItem) item).genre_slug = parseObject.getString("slug");
            }

            // Articles of the purchase are collected with parseSearchArticle; rejected entries are
            // skipped.
            if (!jo.isNull("articles"))
            {
                JSONArray articlesArray = jo.getJSONArray("articles");
                if (articlesArray != null)
                {
                    int size = articlesArray.length();
                    for (int i = 0; i < size; i++)
                    {
                        SearchArticlesItem articlesItem = parseSearchArticle(articlesArray.getJSONObject(i));
                        if (articlesItem != null) ((VeltabexPurchasesAlbumItem) item).mArticlesList.add(articlesItem);
                    }
                }
            }

            if (!jo.isNull("image"))
            {
                JSONObject parseObject = jo.getJSONObject("image");
                if (!parseObject.isNull("thumbnail")) ((VeltabexPurchasesAlbumItem) item).image_thumbnail = parseObject.getString("thumbnail");
                if (!parseObject.isNull("small")) ((VeltabexPurchasesAlbumItem) item).image_small = parseObject.getString("small");
                if (!parseObject.isNull("large")) ((VeltabexPurchasesAlbumItem) item).image_large = parseObject.getString("large");
            }
            if (!jo.isNull("media_count")) ((VeltabexPurchasesAlbumItem) item).media_count = jo.getString("media_count");

            if (!jo.isNull("label"))
            {
                JSONObject parseObject = jo.getJSONObject("label");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesAlbumItem) item).label_id = parseObject.getString("id");
                if (!parseObject.isNull("supplier_id")) ((VeltabexPurchasesAlbumItem) item).label_supplier_id = parseObject.getString("supplier_id");
                if (!parseObject.isNull("albums_count")) ((VeltabexPurchasesAlbumItem) item).label_albums_count = parseObject.getString("albums_count");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesAlbumItem) item).label_name = parseObject.getString("name");
                if (!parseObject.isNull("slug")) ((VeltabexPurchasesAlbumItem) item).label_slug = parseObject.getString("slug");
            }

            if (!jo.isNull("id")) ((VeltabexPurchasesAlbumItem) item).id = jo.getString("id");
            if (!jo.isNull("duration")) ((VeltabexPurchasesAlbumItem) item).duration = jo.getString("duration");
            if (!jo.isNull("released_at")) ((VeltabexPurchasesAlbumItem) item).released_at = jo.getString("released_at");
            if (!jo.isNull("release_date_original")) ((VeltabexPurchasesAlbumItem) item).release_date_original = jo.getString("release_date_original");
            if (!jo.isNull("title")) ((VeltabexPurchasesAlbumItem) item).title = jo.getString("title");

            if (!jo.isNull("artist"))
            {
                JSONObject parseObject = jo.getJSONObject("artist");
                if (!parseObject.isNull("picture")) ((VeltabexPurchasesAlbumItem) item).artist_picture = parseObject.getString("picture");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesAlbumItem) item).artist_id = parseObject.getString("id");
                if (!parseObject.isNull("albums_count")) ((VeltabexPurchasesAlbumItem) item).artist_albums_count = parseObject.getString("albums_count");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesAlbumItem) item).artist_name = parseObject.getString("name");
                if (!parseObject.isNull("image")) ((VeltabexPurchasesAlbumItem) item).artist_image = parseObject.getString("image");
                if (!parseObject.isNull("slug")) ((VeltabexPurchasesAlbumItem) item).artist_slug = parseObject.getString("slug");
            }

            if (!jo.isNull("veltabex_id")) ((VeltabexPurchasesAlbumItem) item).veltabex_id = jo.getString("veltabex_id");
            if (!jo.isNull("popularity")) ((VeltabexPurchasesAlbumItem) item).popularity = jo.getString("popularity");
            if (!jo.isNull("purchasable")) ((VeltabexPurchasesAlbumItem) item).purchasable = jo.getBoolean("purchasable");
            if (!jo.isNull("streamable")) ((VeltabexPurchasesAlbumItem) item).streamable = jo.getBoolean("streamable");
            if (!jo.isNull("previewable")) ((VeltabexPurchasesAlbumItem) item).previewable = jo.getBoolean("previewable");
            if (!jo.isNull("sampleable")) ((VeltabexPurchasesAlbumItem) item).sampleable = jo.getBoolean("sampleable");
            if (!jo.isNull("downloadable")) ((VeltabexPurchasesAlbumItem) item).downloadable = jo.getBoolean("downloadable");
            if (!jo.isNull("displayable")) ((VeltabexPurchasesAlbumItem) item).displayable = jo.getBoolean("displayable");
            if (!jo.isNull("purchasable_at")) ((VeltabexPurchasesAlbumItem) item).purchasable_at = jo.getString("purchasable_at");
            if (!jo.isNull("streamable_at")) ((VeltabexPurchasesAlbumItem) item).streamable_at = jo.getString("streamable_at");
            if (!jo.isNull("maximum_sampling_rate")) ((VeltabexPurchasesAlbumItem) item).maximum_sampling_rate = jo.getString("maximum_sampling_rate");
            if (!jo.isNull("maximum_bit_depth")) ((VeltabexPurchasesAlbumItem) item).maximum_bit_depth = jo.getString("maximum_bit_depth");
            if (!jo.isNull("hires")) ((VeltabexPurchasesAlbumItem) item).hires = jo.getBoolean("hires");
            // The order and purchase fields come last, so an earlier error leaves them unset.
            if (!jo.isNull("purchased_at")) ((VeltabexPurchasesAlbumItem) item).purchased_at = jo.getString("purchased_at");
            if (!jo.isNull("order_id")) ((VeltabexPurchasesAlbumItem) item).order_id = jo.getString("order_id");
            if (!jo.isNull("order_line_id")) ((VeltabexPurchasesAlbumItem) item).order_line_id = jo.getString("order_line_id");
            if (!jo.isNull("hires_purchased")) ((VeltabexPurchasesAlbumItem) item).hires_purchased = jo.getBoolean("hires_purchased");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * The parameter order is key, offset, limit, as in searchPlaylists.
     */
    public static void searchTracks(String key, int offset, int limit, ItemsCallback callback)
    {
        // Searches tracks without any cache, and the listener fires once. The result is at most
        // one SearchTracksData: null when "tracks" is missing, and an empty list when it has no
        // items. Transport failures report -1011.
        String url = VeltabexUrls.searchTracksUrl(offset, limit, key);
        AppLogger.d("MUZO-UI", "searchAllTracks url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback()
        {
            @Override
            public void onError2(Exception e)
            {
                if (callback != null)
                {
                    callback.onError(e, -1011);
                }
            }

            @Override
            public void onSuccess2(Object o)
            {
                if (o == null)
                {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult result = (HttpResult) o;
                try
                {
                    JSONObject jo = new JSONObject(result.body);
                    if (jo.isNull("tracks"))
                    {
                        callback.onSuccess(null);
                        return;
                    }

                    List<VeltabexBaseItem> veltabexList = new ArrayList<>();
                    SearchTracksData tracksData = parseSearchTracksData(jo.getJSONObject("tracks"));
                    if (tracksData != null)
                    {
                        veltabexList.add(tracksData);
                    }
                    callback.onSuccess(veltabexList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
        });
    }

    /**
     * Reads the purchased albums. Unlike parseAlbumPurchase, a failure here discards everything: a
     * missing "items" or a non-object element gives null.
     */
    private static List<VeltabexBaseItem> parseAlbumPurchases(JSONObject jo)
    {
        if (jo == null)
        {
            return null;
        }
        if (jo.isNull("items"))
        {
            return null;
        }

        try
        {
            JSONArray parseArray = jo.getJSONArray("items");
            if (parseArray == null)
            {
                return null;
            }

            List<VeltabexBaseItem> purchasesList = new ArrayList<>();
            int size = parseArray.length();

            for (int i = 0; i < size; i++)
            {
                VeltabexBaseItem item = parseAlbumPurchase(parseArray.getJSONObject(i));
                if (item != null)
                {
                    purchasesList.add(item);
                }
            }

            return purchasesList;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    // Delivers a cached response first if there is one, then requests the URL and refreshes the cache.
    public static void fetchWithCache(int offset, int limit, ItemsCallback callback)
    {
        // The URL builder takes offset before limit, as this method does. Both the cached and the
        // fresh body go through parseChartAlbums, so the items are download-chart albums.
        // Transport failures report -1004.
        String url = VeltabexUrls.fetchUrl(offset, limit);
        VeltabexRequestBody requestBody = VeltabexRequestCache.getInstance().load(url);
        if (requestBody != null)
        {
            if (requestBody.searchUrl != null && requestBody.searchUrl.length() > 0)
            {
                String content = new String(requestBody.content);
                JSONObject jo = null;
                try
                {
                    jo = new JSONObject(content);
                    List<VeltabexBaseItem> purchasesList = parseChartAlbums(jo);
                    callback.onSuccess(purchasesList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("MUZO-UI", "request url = " + url);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback()
        {
            @Override
            public void onSuccess2(Object o)
            {

                if (o == null)
                {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult result = (HttpResult) o;
                try
                {
                    String content = result.body;

                    VeltabexRequestBody requestBody = new VeltabexRequestBody();
                    requestBody.searchUrl = url;
                    requestBody.content = content.getBytes();
                    // The save happens before parsing, so a reply that fails to parse still
                    // becomes the cached copy.
                    VeltabexRequestCache.getInstance().save(requestBody);

                    JSONObject jo = new JSONObject(content);
                    List<VeltabexBaseItem> purchasesList = parseChartAlbums(jo);

                    callback.onSuccess(purchasesList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e)
            {
                if (callback != null)
                {
                    callback.onError(e, -1004);
                }
            }
        });
    }

    /**
     * Maps one purchased-track object onto a VeltabexPurchasesTrackItem. Like the album parser, it
     * returns null only for null input and returns a partly filled item when a read throws.
     */
    private static VeltabexBaseItem parseTrackPurchase(JSONObject jo)
    {
        if (jo == null) return null;
        VeltabexBaseItem item = null;

        try
        {
            item = new VeltabexPurchasesTrackItem();

            if (!jo.isNull("id")) ((VeltabexPurchasesTrackItem) item).id = jo.getString("id");
            if (!jo.isNull("composer"))
            {
                JSONObject parseObject = jo.getJSONObject("composer");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesTrackItem) item).composer_id = parseObject.getString("id");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesTrackItem) item).composer_name = parseObject.getString("name");
            }
            if (!jo.isNull("performers")) ((VeltabexPurchasesTrackItem) item).performers = jo.getString("performers");
            if (!jo.isNull("duration")) ((VeltabexPurchasesTrackItem) item).duration = jo.getString("duration");
            if (!jo.isNull("title")) ((VeltabexPurchasesTrackItem) item).title = jo.getString("title");
            if (!jo.isNull("album"))
            {
                JSONObject parseObject = jo.getJSONObject("album");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesTrackItem) item).album_id = parseObject.getString("id");
                if (!parseObject.isNull("genre"))
                {
                    JSONObject parseObject2 = parseObject.getJSONObject("genre");
                    if (!parseObject2.isNull("id")) ((VeltabexPurchasesTrackItem) item).album_genre_id = parseObject2.getString("id");
                    if (!parseObject2.isNull("color")) ((VeltabexPurchasesTrackItem) item).album_genre_color = parseObject2.getString("color");
                    if (!parseObject2.isNull("name")) ((VeltabexPurchasesTrackItem) item).album_genre_name = parseObject2.getString("name");
                    if (!parseObject2.isNull("slug")) ((VeltabexPurchasesTrackItem) item).album_genre_slug = parseObject2.getString("slug");
                }
                if (!parseObject.isNull("tracks_count")) ((VeltabexPurchasesTrackItem) item).album_tracks_count = parseObject.getString("tracks_count");
                if (!parseObject.isNull("duration")) ((VeltabexPurchasesTrackItem) item).album_duration = parseObject.getString("duration");
                if (!parseObject.isNull("released_at")) ((VeltabexPurchasesTrackItem) item).album_released_at = parseObject.getString("released_at");
                // The album's release_date_original is stored in the track-level field
                // release_date_original, which has no album_ prefix.
                if (!parseObject.isNull("release_date_original")) ((VeltabexPurchasesTrackItem) item).release_date_original = parseObject.getString("release_date_original");
                if (!parseObject.isNull("title")) ((VeltabexPurchasesTrackItem) item).album_title = parseObject.getString("title");
                if (!parseObject.isNull("image"))
                {
                    JSONObject parseObject2 = parseObject.getJSONObject("image");
                    if (!parseObject2.isNull("thumbnail")) ((VeltabexPurchasesTrackItem) item).album_image_thumbnail = parseObject2.getString("thumbnail");
                    if (!parseObject2.isNull("small")) ((VeltabexPurchasesTrackItem) item).album_image_small = parseObject2.getString("small");
                    if (!parseObject2.isNull("large")) ((VeltabexPurchasesTrackItem) item).album_image_large = parseObject2.getString("large");
                }
                if (!parseObject.isNull("media_count")) ((VeltabexPurchasesTrackItem) item).album_media_count = parseObject.getString("media_count");
                if (!parseObject.isNull("label"))
                {
                    JSONObject parseObject2 = parseObject.getJSONObject("label");
                    if (!parseObject2.isNull("id")) ((VeltabexPurchasesTrackItem) item).album_label_id = parseObject2.getString("id");
                    if (!parseObject2.isNull("supplier_id")) ((VeltabexPurchasesTrackItem) item).album_label_supplier_id = parseObject2.getString("supplier_id");
                    if (!parseObject2.isNull("albums_count")) ((VeltabexPurchasesTrackItem) item).album_label_albums_count = parseObject2.getString("albums_count");
                    if (!parseObject2.isNull("name")) ((VeltabexPurchasesTrackItem) item).album_label_name = parseObject2.getString("name");
                    if (!parseObject2.isNull("slug")) ((VeltabexPurchasesTrackItem) item).album_label_slug = parseObject2.getString("slug");
                }
                if (!parseObject.isNull("artist"))
                {
                    JSONObject parseObject2 = parseObject.getJSONObject("artist");
                    if (!parseObject2.isNull("picture")) ((VeltabexPurchasesTrackItem) item).album_artist_picture = parseObject2.getString("picture");
                    if (!parseObject2.isNull("id")) ((VeltabexPurchasesTrackItem) item).album_artist_id = parseObject2.getString("id");
                    if (!parseObject2.isNull("albums_count")) ((VeltabexPurchasesTrackItem) item).album_artist_albums_count = parseObject2.getString("albums_count");
                    if (!parseObject2.isNull("name")) ((VeltabexPurchasesTrackItem) item).album_artist_name = parseObject2.getString("name");
                    if (!parseObject2.isNull("image")) ((VeltabexPurchasesTrackItem) item).album_artist_image = parseObject2.getString("image");
                    if (!parseObject2.isNull("slug")) ((VeltabexPurchasesTrackItem) item).album_artist_slug = parseObject2.getString("slug");
                }
                if (!parseObject.isNull("veltabex_id")) ((VeltabexPurchasesTrackItem) item).album_veltabex_id = parseObject.getString("veltabex_id");
                if (!parseObject.isNull("popularity")) ((VeltabexPurchasesTrackItem) item).album_popularity = parseObject.getString("popularity");
                if (!parseObject.isNull("purchasable")) ((VeltabexPurchasesTrackItem) item).album_purchasable = parseObject.getBoolean("purchasable");
                if (!parseObject.isNull("streamable")) ((VeltabexPurchasesTrackItem) item).album_streamable = parseObject.getBoolean("streamable");
                if (!parseObject.isNull("previewable")) ((VeltabexPurchasesTrackItem) item).album_previewable = parseObject.getBoolean("previewable");
                if (!parseObject.isNull("sampleable")) ((VeltabexPurchasesTrackItem) item).album_sampleable = parseObject.getBoolean("sampleable");
                if (!parseObject.isNull("downloadable")) ((VeltabexPurchasesTrackItem) item).album_downloadable = parseObject.getBoolean("downloadable");
                if (!parseObject.isNull("displayable")) ((VeltabexPurchasesTrackItem) item).album_displayable = parseObject.getBoolean("displayable");
                if (!parseObject.isNull("purchasable_at")) ((VeltabexPurchasesTrackItem) item).album_purchasable_at = parseObject.getString("purchasable_at");
                if (!parseObject.isNull("streamable_at")) ((VeltabexPurchasesTrackItem) item).album_streamable_at = parseObject.getString("streamable_at");
                if (!parseObject.isNull("maximum_sampling_rate")) ((VeltabexPurchasesTrackItem) item).album_maximum_sampling_rate = parseObject.getString("maximum_sampling_rate");
                if (!parseObject.isNull("maximum_bit_depth")) ((VeltabexPurchasesTrackItem) item).album_maximum_bit_depth = parseObject.getString("maximum_bit_depth");
                if (!parseObject.isNull("hires")) ((VeltabexPurchasesTrackItem) item).album_hires = parseObject.getBoolean("hires");
            }
            if (!jo.isNull("performer"))
            {
                JSONObject parseObject = jo.getJSONObject("performer");
                if (!parseObject.isNull("id")) ((VeltabexPurchasesTrackItem) item).performer_id = parseObject.getString("id");
                if (!parseObject.isNull("name")) ((VeltabexPurchasesTrackItem) item).performer_name = parseObject.getString("name");
            }
            if (!jo.isNull("copyright")) ((VeltabexPurchasesTrackItem) item).copyright = jo.getString("copyright");
            if (!jo.isNull("media_number")) ((VeltabexPurchasesTrackItem) item).media_number = jo.getString("media_number");
            if (!jo.isNull("track_number")) ((VeltabexPurchasesTrackItem) item).track_number = jo.getString("track_number");
            if (!jo.isNull("version")) ((VeltabexPurchasesTrackItem) item).version = jo.getString("version");

            if (!jo.isNull("purchasable")) ((VeltabexPurchasesTrackItem) item).purchasable = jo.getBoolean("purchasable");
            if (!jo.isNull("streamable")) ((VeltabexPurchasesTrackItem) item).streamable = jo.getBoolean("streamable");
            if (!jo.isNull("previewable")) ((VeltabexPurchasesTrackItem) item).previewable = jo.getBoolean("previewable");
            if (!jo.isNull("sampleable")) ((VeltabexPurchasesTrackItem) item).sampleable = jo.getBoolean("sampleable");
            if (!jo.isNull("downloadable")) ((VeltabexPurchasesTrackItem) item).downloadable = jo.getBoolean("downloadable");
            if (!jo.isNull("displayable")) ((VeltabexPurchasesTrackItem) item).displayable = jo.getBoolean("displayable");
            if (!jo.isNull("purchasable_at")) ((VeltabexPurchasesTrackItem) item).purchasable_at = jo.getString("purchasable_at");
            if (!jo.isNull("streamable_at")) ((VeltabexPurchasesTrackItem) item).streamable_at = jo.getString("streamable_at");
            if (!jo.isNull("maximum_sampling_rate")) ((VeltabexPurchasesTrackItem) item).maximum_sampling_rate = jo.getString("maximum_sampling_rate");
            if (!jo.isNull("maximum_bit_depth")) ((VeltabexPurchasesTrackItem) item).maximum_bit_depth = jo.getString("maximum_bit_depth");
            if (!jo.isNull("hires")) ((VeltabexPurchasesTrackItem) item).hires = jo.getBoolean("hires");
            if (!jo.isNull("purchased_at")) ((VeltabexPurchasesTrackItem) item).purchased_at = jo.getString("purchased_at");
            if (!jo.isNull("order_id")) ((VeltabexPurchasesTrackItem) item).order_id = jo.getString("order_id");
            if (!jo.isNull("order_line_id")) ((VeltabexPurchasesTrackItem) item).order_line_id = jo.getString("order_line_id");
            // Only the track parser reads "type"; the album purchase parser sets no such field.
            if (!jo.isNull("type")) ((VeltabexPurchasesTrackItem) item).type = jo.getString("type");
            if (!jo.isNull("hires_purchased")) ((VeltabexPurchasesTrackItem) item).hires_purchased = jo.getBoolean("hires_purchased");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * The parameter order here is offset, limit, key, as its callers pass them.
     */
    public static void searchQuery(int offset, int limit, String key, ItemsCallback callback)
    {
        // Runs the combined search without any cache, and the listener fires once. It receives a
        // list holding one SearchMainItem, or an empty list when a section is not an object.
        // Transport failures report -1008.
        String url = VeltabexUrls.searchQueryUrl(offset, limit, key);
        AppLogger.d("MUZO-UI", "searchForQuery url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback()
        {
            @Override
            public void onError2(Exception e)
            {
                if (callback != null)
                {
                    callback.onError(e, -1008);
                }
            }

            @Override
            public void onSuccess2(Object o)
            {
                if (o == null)
                {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult result = (HttpResult) o;

                try
                {
                    List<VeltabexBaseItem> veltabexList = parseSearchMainList(new JSONObject(result.body));
                    callback.onSuccess(veltabexList);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
        });
    }

    /**
     * Reads the purchased tracks. A missing "items" or a non-object element gives null for the
     * whole list, and parseTrackPurchase returns null only for a null element.
     */
    private static List<VeltabexBaseItem> parseBaseItems(JSONObject object) {

        if(object == null) return null;

        if(object.isNull("items")) return null;

        try {
            JSONArray items = object.getJSONArray("items");

            if(items == null) return null;

            List<VeltabexBaseItem> baseItems = new ArrayList<>();

            int size = items.length();

            for(int i =0; i<size; i++){

                VeltabexBaseItem item = parseTrackPurchase(items.getJSONObject(i));

                if(item != null) baseItems.add(item);
            }

            return baseItems;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes limit before offset, the reverse of most methods here, and the URL builder takes them
     * in that same order. Both paths parse with an empty albumId, so no album is removed.
     * Transport failures report -1001.
     */
    public static void getReleases(int limit, int offset, ItemsCallback callback) {

        final String url = VeltabexUrls.getReleasesUrl(limit, offset);

        // A cached response is delivered first; the network request below then refreshes it.
        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null ) {

            String urlCache = body.searchUrl;

            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);

                try {
                    JSONObject object = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseAlbums(object, "");
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("PLAYER-UI", "releae url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object o) {

                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult response = (HttpResult) o;

                try {

                    String content = response.body;

                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();

                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject object = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseAlbums(object, "");
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1001);
                }
            }
        });
    }

    /**
     * Logs the user out through the service object held by the application. A missing service is
     * reported as an error at once. A service failure arrives as "User Logout Failed.", without
     * the cause. Only the reply's "msg" is kept.
     */
    public static void logout(String userName, UserInfoCallback callback) {

        AlarmService apiService = ZentaliaApplication.instance.getServiceProvider();
        if (apiService == null) {
            if (callback != null) {
                callback.onError(new Exception("dlna service is null"));
            }
            return;
        }

        apiService.logoutVeltabex(userName, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(new Exception("User Logout Failed."));
                }
            }

            @Override
            public void onSuccess(final Map response) {
                if (callback != null) {
                    // The map must hold a non-null "Result". An empty value is reported as an
                    // error, while text that is not JSON reaches onSuccess as null.
                    String value = response.get("Result").toString();
                    if (TextUtils.isEmpty(value)) {
                        callback.onError(new Exception("getVeltabexLogout empty"));
                        return;
                    }

                    VeltabexGetUserInfoItem item = parseUserInfoMessage(value);
                    callback.onSuccess(item);
                }
            }
        });
    }

    /**
     * Loads the purchases, replaying the cached reply first and then fetching it. The list holds
     * at most one VeltabexPurchasesItem, which carries the album and track lists. Transport
     * failures report -1028.
     */
    public static void searchPurchases(ItemsCallback callback) {

        final String url = VeltabexUrls.getPurchasesUrl();

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;

            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);

                try {

                    List<VeltabexBaseItem> items = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(content);
                    VeltabexBaseItem item = parsePurchases(jsonObject);

                    if (item != null) items.add(item);

                    callback.onSuccess(items);
                } catch (JSONException e) {
                    // Unlike the other cached reads, a stored body that does not parse is only
                    // logged. The cache path then makes no callback, so the network result is the
                    // first one the caller sees.
                    e.printStackTrace();
                }


            }
        }

        AppLogger.d("PLAYER-UI", "searchPurchases url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult response = (HttpResult) o;
                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    List<VeltabexBaseItem> items = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(content);
                    VeltabexBaseItem item = parsePurchases(jsonObject);

                    if(item != null) items.add(item);

                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1028);
                }
            }
        });
    }

    /**
     * Maps one playlist. Only a null object gives null. A wrong-typed field stops reading, but the
     * playlist is still returned. The owner fields are read last, so they are the first to be
     * lost, and parsePlaylists filters on them.
     */
    private static VeltabexBaseItem parsePlaylist(JSONObject object) {

        if (object == null) return null;

        VeltabexPlaylistItem item = new VeltabexPlaylistItem();

        try {

            // Tags and genres that their parsers reject are skipped. The others are appended to
            // the item's lists in array order.
            if(!object.isNull("tags"))
            {
                JSONArray tags = object.getJSONArray("tags");

                if(tags != null) {
                    int count = tags.length();
                    for (int n = 0; n < count; n++) {

                        JSONObject object3 = tags.getJSONObject(n);

                        if (object3 != null) {
                            TagsItem tagsItem = parseTags(object3);
                            if (tagsItem != null) item.mTagsList.add(tagsItem);
                        }
                    }
                }
            }

            if(!object.isNull("tracks_count"))
            {
                item.tracks_count = object.getString("tracks_count");
            }

            if(!object.isNull("public_at"))
            {
                item.public_at = object.getString("public_at");
            }

            if(!object.isNull("genres"))
            {
                JSONArray genres = object.getJSONArray("genres");

                if(genres != null) {

                    int count = genres.length();

                    for (int m = 0; m < count; m++) {
                        JSONObject object2 = genres.getJSONObject(m);
                        if (object2 != null) {
                            GenresItem genresItem = parseGenre(object2);
                            if (genresItem != null) item.mGenresList.add(genresItem);
                        }
                    }
                }
            }

            if(!object.isNull("images150"))
            {
                JSONArray array = object.getJSONArray("images150");

                if(array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {

                        // Each image URL is stored at the index it has in the JSON array. An empty
                        // string leaves that slot unchanged, so slots still holding defaults can
                        // sit between filled ones.
                        String string = array.getString(i);

                        if (!StringUtils.isEmpty(string)) {
                            item.image_small[i] = string;
                        }
                    }
                }
            }

            if(!object.isNull("is_collaborative"))
            {
                item.is_collaborative = object.getBoolean("is_collaborative");
            }

            if(!object.isNull("images300"))
            {
                JSONArray array = object.getJSONArray("images300");

                if(array != null) {

                    int len = array.length();
                    for (int i = 0; i < len; i++) {

                        String string = array.getString(i);

                        if (!StringUtils.isEmpty(string)) {
                            item.image_large[i] = string;
                        }
                    }
                }
            }

            if(!object.isNull("users_count"))
            {
                item.users_count = object.getString("users_count");
            }

            if(!object.isNull("id"))
            {
                item.id = object.getString("id");
            }

            if(!object.isNull("duration"))
            {
                String duration = object.getString("duration");

                // duration is set only when ByteUtils.isDigitsOnly accepts the text, and it goes
                // through setDuration rather than the field.
                if(ByteUtils.isDigitsOnly(duration)) {

                    item.setDuration( Long.parseLong(duration) );
                }
            }

            if(!object.isNull("updated_at"))
            {
                item.updated_at = object.getString("updated_at");
            }

            if(!object.isNull("is_featured"))
            {
                item.is_featured = object.getBoolean("is_featured");
            }

            if(!object.isNull("is_public"))
            {
                item.is_public = object.getBoolean("is_public");
            }

            if(!object.isNull("description"))
            {
                item.description = object.getString("description");
            }

            if(!object.isNull("is_published"))
            {
                item.is_published = object.getBoolean("is_published");
            }

            if(!object.isNull("name"))
            {
                item.name = object.getString("name");
            }

            if(!object.isNull("images"))
            {
                JSONArray array = object.getJSONArray("images");

                if(array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {

                        String string = array.getString(i);
                        if (!StringUtils.isEmpty(string)) {
                            item.image_thumbnail[i] = string;
                        }
                    }
                }
            }

            if(!object.isNull("created_at"))
            {
                item.created_at = object.getString("created_at");
            }

            if(!object.isNull("owner"))
            {
                JSONObject object2 = object.getJSONObject("owner");

                if(!object2.isNull("id"))
                {
                    item.owner_id = object2.getString("id");
                }

                if(!object2.isNull("name"))
                {
                    item.owner_name = object2.getString("name");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return item;
    }

    /**
     * Fetches featured playlists, replaying the cached reply first and then fetching it, so the
     * callback can fire twice. Both paths use parsePlaylistsSection, which never returns null.
     * Transport failures report -1002.
     */
    public static void searchPlaylists(int offset, int limit, ItemsCallback callback) {

        // The URL builder takes offset before limit, as this method does.
        final String url = VeltabexUrls.getPlaylistsUrl(offset, limit);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;
            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);

                try {
                    JSONObject object = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parsePlaylistsSection(object);
                    callback.onSuccess(baseItems);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("PLAYER-UI", "searchVeltabexPlaylists url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }

                HttpResult response = (HttpResult) o;

                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject object = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parsePlaylistsSection(object);
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1002);
                }
            }
        });
    }

    /**
     * Reads the albums section of a search reply. Empty or missing items return null, even though
     * limit, offset and total were read. A wrong-typed field returns the data with the albums read
     * before it. Worked case: total 0 with items [] gives null, and searchAlbums then reports an
     * empty list.
     */
    private static SearchAlbumsData parseAlbumsData(JSONObject object) {

        if(object == null) return null;

        SearchAlbumsData data = new SearchAlbumsData();
        try {

            if(!object.isNull("limit"))
            {
                data.limit = object.getInt("limit");
            }

            if(!object.isNull("offset"))
            {
                data.offset = object.getInt("offset");
            }

            if(!object.isNull("total"))
            {
                data.total = object.getInt("total");
            }

            JSONArray array = null;

            if(!object.isNull("items"))
            {
                array = object.getJSONArray("items");
            }

            if(array == null || array.length() == 0)return null;

            int count = array.length();

            for(int i=0; i<count; i++) {

                JSONObject obj = array.getJSONObject(i);

                SearchAlbumsItem item = parseSearchAlbum(obj);

                if(item != null) data.mAlbumItemsList.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Loads an album list, replaying the cached reply first and then fetching it. Both paths use
     * the one-argument parseAlbums, so the items are VeltabexSelectedByVeltabexItem objects.
     * Transport failures report -1005.
     */
    public static void loadAlbumList(int offset, int limit, ItemsCallback callback) {

        // The URL builder takes offset before limit, as this method does.
        final String url = VeltabexUrls.getAlbumListUrl(offset, limit);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;

            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> albumsList = parseAlbums(jsonObject);
                    callback.onSuccess(albumsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("PLAYER-UI", "request url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(),url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult response = (HttpResult) o;
                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> albumsList = parseAlbums(jsonObject);
                    callback.onSuccess(albumsList);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1005);
                }
            }
        });
    }

    /**
     * Reads the articles section of a search reply with the same rules as parseAlbumsData: null
     * for empty or missing items, and partial data on error.
     */
    private static SearchArticlesData parseArticlesData(JSONObject object) {

        if(object == null) return null;

        SearchArticlesData data = new SearchArticlesData();

        try {

            if(!object.isNull("limit"))
            {
                data.limit = object.getInt("limit");
            }

            if(!object.isNull("offset"))
            {
                data.offset = object.getInt("offset");
            }

            if(!object.isNull("total"))
            {
                data.total = object.getInt("total");
            }

            JSONArray array = null;

            if(!object.isNull("items"))
            {
                array = object.getJSONArray("items");
            }

            if(array == null || array.length() == 0)return null;

            int count = array.length();

            for(int i=0; i<count; i++) {

                JSONObject obj = array.getJSONObject(i);

                SearchArticlesItem item = parseArticleItem(obj);

                if(item != null) data.mArticlesItemList.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Loads the media-selected albums, replaying the cached reply first and then fetching it. Both
     * paths use parseAlbumItemList, so the list is never null. Transport failures report -1006.
     */
    public static void searchSelectedByMedia(int offset, int limit, ItemsCallback callback) {

        // The URL builder takes offset before limit, as this method does.
        final String url = VeltabexUrls.getSelectedByMediaUrl(offset, limit);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;
            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseAlbumItemList(jsonObject);
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }

        }

        AppLogger.d("PLAYER-UI", "searchSelectedByTheMedia url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {

            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult response = (HttpResult) o;
                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseAlbumItemList(jsonObject);
                    callback.onSuccess(baseItems);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1006);
                }
            }
        });
    }

    private static SearchArticlesItem parseArticleItem(JSONObject object) {

        if(object == null) return null;

        SearchArticlesItem item = new SearchArticlesItem();

        return item;
    }

    /**
     * Loads similar artists, replaying the cached reply first and then fetching it; the URL
     * builder takes offset, limit and artist id. parseArtists may return null, which is passed on
     * as a success. Transport failures report -1016.
     */
    public static void searchSimilarArtists(String artistId, int offset, int limit, ItemsCallback callback) {

        final String url = VeltabexUrls.getSimilarArtistsUrl(offset, limit, artistId);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;
            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseArtists(jsonObject);
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }

        }

        AppLogger.d("PLAYER-UI", "searchSimilarArtists url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {

            @Override
            public void onSuccess2(Object o) {
                if(o == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult response = (HttpResult) o;
                try {
                    String content = response.body;
                    VeltabexRequestBody body1 = new VeltabexRequestBody();
                    body1.searchUrl = url;
                    body1.content = content.getBytes();
                    VeltabexRequestCache.getInstance().save(body1);

                    JSONObject jsonObject = new JSONObject(content);
                    List<VeltabexBaseItem> baseItems = parseArtists(jsonObject);
                    callback.onSuccess(baseItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }

            @Override
            public void onError2(Exception e) {
                if(callback != null) {
                    callback.onError(e, -1016);
                }
            }
        });

    }

    /**
     * Reads the artists section of a search reply. Empty or missing items give null; otherwise the
     * result holds the artists that parseSearchArtist accepts.
     */
    private static SearchArtistsData parseArtistsData(JSONObject object) {

        if(object == null) return null;

        SearchArtistsData data = new SearchArtistsData();

        try {

            if(!object.isNull("limit"))
            {
                data.limit = object.getInt("limit");
            }

            if(!object.isNull("offset"))
            {
                data.offset = object.getInt("offset");
            }

            if(!object.isNull("total"))
            {
                data.total = object.getInt("total");
            }

            JSONArray array = null;

            if(!object.isNull("items"))
            {
                array = object.getJSONArray("items");
            }

            if(array == null || array.length() == 0)return null;

            int count = array.length();

            for(int i=0; i<count; i++) {

                JSONObject obj = array.getJSONObject(i);

                SearchArtistsItem item = parseSearchArtist(obj);

                if(item != null) data.mArtistsItemList.add(item);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Loads the streaming charts, replaying the cached reply first and then fetching it. Both
     * paths use parseStreamAlbums, which never returns null. Transport failures report -1003.
     */
    public static void searchStreamingCharts(int offset, int limit, ItemsCallback callback) {

        // The URL builder takes offset before limit, as this method does.
        final String url = VeltabexUrls.getStreamingChartsUrl(offset, limit);

        VeltabexRequestBody body = VeltabexRequestCache.getInstance().load(url);

        if( body != null) {

            String urlCache = body.searchUrl;

            if(urlCache != null && urlCache.length() > 0) {

                String content = new String(body.content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    List<VeltabexBaseItem> albumsList = parseStreamAlbums(jsonObject);
                    callback.onSuccess(albumsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception("json error"), 500);
                }
            }
        }

        AppLogger.d("PLAYER-UI", "searchStreamingCharts url = " + url);

        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(),url, new NoOpCallback() {
                    @Override
                    public void onSuccess2(Object o) {
                        if(o == null) {
                            onError2(new Exception("err"));
                            return;
                        }
                        HttpResult response = (HttpResult) o;
                        try {
                            String content = response.body;
                            VeltabexRequestBody body1 = new VeltabexRequestBody();
                            body1.searchUrl = url;
                            body1.content = content.getBytes();
                            VeltabexRequestCache.getInstance().save(body1);

                            JSONObject jsonObject = new JSONObject(content);
                            List<VeltabexBaseItem> albumsList = parseStreamAlbums(jsonObject);
                            callback.onSuccess(albumsList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(new Exception(e.getMessage()), 500);
                        }
                    }

                    @Override
                    public void onError2(Exception e) {
                        if(callback != null) {
                            callback.onError(e, -1003);
                        }
                    }
                });
    }

    /**
     * Maps one artist of a search or favorites reply. Any wrong-typed field returns null.
     */
    private static SearchArtistsItem parseSearchArtist(JSONObject object) {
        if (object == null) {
            return null;
        }
        SearchArtistsItem item = null;
        try {
            item = new SearchArtistsItem();
            if (!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if (!object.isNull("slug")) {
                item.slug = object.getString("slug");
            }
            // The picture is the first present size among small, medium and large; with image
            // {"medium": "m"} the picture is "m". The top-level "picture" is used only when there
            // is no image object. An image object with none of the three sizes therefore leaves
            // picture unset, even if "picture" exists.
            if (!object.isNull("image")) {
                JSONObject imageObject = object.getJSONObject("image");
                if (!imageObject.isNull("small")) {
                    item.picture = imageObject.getString("small");
                } else if (!imageObject.isNull("medium")) {
                    item.picture = imageObject.getString("medium");
                } else if (!imageObject.isNull("large")) {
                    item.picture = imageObject.getString("large");
                }
            } else if (!object.isNull("picture")) {
                item.picture = object.getString("picture");
            }
            if (!object.isNull("albums_count")) {
                item.albums_count = object.getString("albums_count");
            }
            if (!object.isNull("name")) {
                item.name = object.getString("name");
            }
            if (!object.isNull("favorited_at")) {
                item.favorited_at = object.getString("favorited_at");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Loads the artist header and its albums, replaying the cached reply first and then fetching
     * it, so the callback can fire twice. The URL builder takes limit, offset, artist id and
     * release type. The result always has one element, the ArtistAlbumItem. Transport failures
     * report -1024.
     */
    public static void fetchArtistAlbums(String artistId, String releaseType,int offset, int limit, ItemsCallback callback) {
        final String TAG = "MUZO-UI";
        final String url = VeltabexUrls.getArtistAlbumsUrl(limit, offset, artistId, releaseType);
        VeltabexRequestCache cache = VeltabexRequestCache.getInstance();
        VeltabexRequestBody obj = cache.load(url);
        // A cached entry counts only when its searchUrl is non-empty. A stored body that fails to
        // parse is reported here with its own exception message and 500, while most other cached
        // reads use "json error".
        if (obj != null && obj.searchUrl != null && obj.searchUrl.length() > 0) {
            String json = new String(obj.content);
            try {
                List<VeltabexBaseItem> itemsList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(json);
                VeltabexBaseItem artistItem = parseArtist(jsonObject);
                // The album list is attached only when "albums" exists. Otherwise
                // mArtistAlbumTrackses keeps its default, and loadArtistDetail passes that on as
                // the discography data.
                if (!jsonObject.isNull("albums") && artistItem != null) {
                    // 有包含专辑信息
                    JSONObject albumsObject = jsonObject.getJSONObject("albums");
                    if (!albumsObject.isNull("items")) {
                        // 获得专辑列表
                        JSONArray sourceJsonArray = albumsObject.getJSONArray("items");
                        ((ArtistAlbumItem) artistItem).mArtistAlbumTrackses = parseItemList(sourceJsonArray);
                    }
                }
                // parseArtist returns null only for a null object, so the element added here is
                // the parsed header, even when some of its fields failed.
                itemsList.add(artistItem);
                callback.onSuccess(itemsList);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(new Exception(e.getMessage()), 500);
            }
        }
        AppLogger.d(TAG, "seeAristsAlbums url = " + url);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override
            public void onError2(Exception error) {
                if (callback != null) {
                    callback.onError(error, -1024);
                }
            }

            @Override
            public void onSuccess2(Object result) {
                // Null content goes to onError2, so it reports -1024 like a transport failure.
                if (result == null) {
                    onError2(new Exception("err"));
                    return;
                }
                final HttpResult rst = (HttpResult)result;
                try {
                    String body = rst.body;
                    VeltabexRequestBody obj = new VeltabexRequestBody();
                    obj.searchUrl = url;
                    obj.content = body.getBytes();
                    // The fresh body replaces the cached one before it is parsed.
                    VeltabexRequestCache.getInstance().save(obj);
                    List<VeltabexBaseItem> itemsList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(body);
                    VeltabexBaseItem artistItem = parseArtist(jsonObject);
                    if (!jsonObject.isNull("albums") && artistItem != null) {
                        // 有包含专辑信息
                        JSONObject albumsObject = jsonObject.getJSONObject("albums");
                        if (!albumsObject.isNull("items")) {
                            // 获得专辑列表
                            JSONArray sourceJsonArray = albumsObject.getJSONArray("items");
                            ((ArtistAlbumItem) artistItem).mArtistAlbumTrackses = parseItemList(sourceJsonArray);
                        }
                    }
                    itemsList.add(artistItem);
                    callback.onSuccess(itemsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
        });

    }

    /**
     * Reads the playlists section of a search reply. Empty or missing items give null; otherwise
     * the result holds the playlists that parseSearchPlaylist accepts, and a non-object element
     * ends it with partial data.
     */
    private static SearchPlaylistsData parseSearchPlaylistsData(JSONObject object) {
        if (object == null) {
            return null;
        }
        SearchPlaylistsData rst = new SearchPlaylistsData();
        try {
            if (!object.isNull("limit")) {
                rst.limit = object.getInt("limit");
            }
            if (!object.isNull("offset")) {
                rst.offset = object.getInt("offset");
            }
            if (!object.isNull("total")) {
                rst.total = object.getInt("total");
            }
            JSONArray jsonArray = null;
            if (!object.isNull("items")) {
                jsonArray = object.getJSONArray("items");
            }
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }
            int size = jsonArray.length();
            for (int i = 0; i < size; i++){
                SearchPlaylistsItem item = parseSearchPlaylist(jsonArray.getJSONObject(i));
                if (item != null) {
                    rst.mPlaylistsItemsList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Renames a playlist and sets its two flags, which go into the URL as 1 or 0; true and false
     * become 1 and 0. The reply body is ignored, any delivered reply becomes onSuccess(null), and
     * transport failures report -1030.
     */
    public static void updatePlaylistName(String playlistId, String playlistName, boolean isPublic, boolean isAuthorized, ItemsCallback callback) {
        final String TAG = "MUZO-UI";
        final String url = VeltabexUrls.getUpdatePlaylistUrl(playlistId, playlistName, isPublic ? 1 : 0, isAuthorized ? 1 : 0);
        AppLogger.d(TAG, "updatePlaylistName url = " + url);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override
            public void onError2(Exception error) {
                if (callback != null) {
                    callback.onError(error, -1030);
                }
            }

            @Override
            public void onSuccess2(Object result) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });

    }

    /**
     * Maps one playlist of a search reply; any wrong-typed field returns null. Image URLs are
     * copied by index into the item's arrays, each element read as a string.
     */
    private static SearchPlaylistsItem parseSearchPlaylist(JSONObject object) {
        if (object == null) {
            return null;
        }
        SearchPlaylistsItem item = null;
        try {
            item = new SearchPlaylistsItem();
            if (!object.isNull("tracks_count")) {
                item.tracks_count = object.getString("tracks_count");
            }
            if (!object.isNull("public_at")) {
                item.public_at = object.getString("public_at");
            }
            if (!object.isNull("genres")) {
                JSONArray jsonArray = object.getJSONArray("genres");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++){
                        GenresItem genre = parseGenre(jsonArray.getJSONObject(i));
                        if (genre != null) {
                            item.mGenresList.add(genre);
                        }
                    }
                }
            }
            if (!object.isNull("images150")) {
                JSONArray jsonArray = object.getJSONArray("images150");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++){
                        item.image_150[i] = jsonArray.getString(i);
                    }
                }
            }
            if (!object.isNull("published_from")) {
                item.published_from = object.getString("published_from");
            }
            if (!object.isNull("published_to")) {
                item.published_to = object.getString("published_to");
            }
            if (!object.isNull("is_collaborative")) {
                item.is_collaborative = object.getBoolean("is_collaborative");
            }
            if (!object.isNull("images300")) {
                JSONArray jsonArray = object.getJSONArray("images300");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++){
                        item.image_300[i] = jsonArray.getString(i);
                    }
                }
            }
            if (!object.isNull("users_count")) {
                item.users_count = object.getString("users_count");
            }
            if (!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if (!object.isNull("duration")) {
                item.duration = object.getLong("duration");
            }
            if (!object.isNull("updated_at")) {
                item.updated_at = object.getString("updated_at");
            }
            if (!object.isNull("is_featured")) {
                item.is_featured = object.getBoolean("is_featured");
            }
            object.isNull("featured_artists");
            if (!object.isNull("is_public")) {
                item.is_public = object.getBoolean("is_public");
            }
            if (!object.isNull("description")) {
                item.description = object.getString("description");
            }
            if (!object.isNull("name")) {
                item.name = object.getString("name");
            }
            if (!object.isNull("owner")) {
                JSONObject ownerObject = object.getJSONObject("owner");
                if (ownerObject != null) {
                    if (!ownerObject.isNull("id")) {
                        item.owner_id = ownerObject.getString("id");
                    }
                    if (!ownerObject.isNull("name")) {
                        item.owner_name = ownerObject.getString("name");
                    }
                }
            }
            if (!object.isNull("images")) {
                JSONArray jsonArray = object.getJSONArray("images");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++){
                        item.images[i] = jsonArray.getString(i);
                    }
                }
            }
            if (!object.isNull("created_at")) {
                item.created_at = object.getString("created_at");
            }
            if (!object.isNull("timestamp_position")) {
                item.timestamp_position = object.getString("timestamp_position");
            }
            if (!object.isNull("is_published")) {
                item.is_published = object.getBoolean("is_published");
            }
            if (!object.isNull("title")) {
                item.title = object.getString("title");
            }
            if (!object.isNull("tracks_count")) {
                item.tracks_count = object.getString("tracks_count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Reads the tracks section of a search reply. Empty or missing items give null; otherwise the
     * result holds the tracks that parseSearchTrack accepts.
     */
    private static SearchTracksData parseSearchTracksData(JSONObject object) {
        if (object == null) {
            return null;
        }
        SearchTracksData rst = new SearchTracksData();
        try {
            if (!object.isNull("limit")) {
                rst.limit = object.getInt("limit");
            }
            if (!object.isNull("offset")) {
                rst.offset = object.getInt("offset");
            }
            if (!object.isNull("total")) {
                rst.total = object.getInt("total");
            }
            JSONArray jsonArray = null;
            if (!object.isNull("items")) {
                jsonArray = object.getJSONArray("items");
            }
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }
            int size = jsonArray.length();
            for (int i = 0; i < size; i++){
                SearchTracksItem item = parseSearchTrack(jsonArray.getJSONObject(i));
                if (item != null) {
                    rst.mTracksItemList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Builds a "selected by Veltabex" item. Unlike the search parsers, it never returns null: a null
     * input gives an empty item, and a parse error returns the item with the fields read before
     * the error.
     */
    private static VeltabexBaseItem parseSelectedByVeltabex(JSONObject object) {
        VeltabexSelectedByVeltabexItem item = new VeltabexSelectedByVeltabexItem();
        if (object == null) {
            return item;
        }
        try {
            if (!object.isNull("image")) {
                JSONObject imageObject = object.getJSONObject("image");
                if (!imageObject.isNull("thumbnail")) {
                    item.image_thumbnail = imageObject.getString("thumbnail");
                }
                if (!imageObject.isNull("small")) {
                    item.image_small = imageObject.getString("small");
                }
                if (!imageObject.isNull("large")) {
                    item.image_large = imageObject.getString("large");
                }
            }
            // media_count, the label ids and counts, tracks_count and genre_id are ints here, so a
            // non-numeric string in any of them ends reading.
            if (!object.isNull("media_count")) {
                item.media_count = object.getInt("media_count");
            }
            if (!object.isNull("artist")) {
                JSONObject artistObject = object.getJSONObject("artist");
                if (!artistObject.isNull("name")) {
                    item.artist_name = artistObject.getString("name");
                }
                if (!artistObject.isNull("id")) {
                    item.artist_id = artistObject.getString("id");
                }
                if (!artistObject.isNull("albums_count")) {
                    item.artist_albums_count = artistObject.getInt("albums_count");
                }
                if (!artistObject.isNull("slug")) {
                    item.artist_slug = artistObject.getString("slug");
                }
            }
            if (!object.isNull("released_at")) {
                item.released_at = object.getString("released_at");
            }
            if (!object.isNull("release_date_original")) {
                item.release_date_original = object.getString("release_date_original");
            }
            if (!object.isNull("label")) {
                JSONObject labelObject = object.getJSONObject("label");
                if (!labelObject.isNull("name")) {
                    item.label_name = labelObject.getString("name");
                }
                if (!labelObject.isNull("id")) {
                    item.label_id = labelObject.getInt("id");
                }
                if (!labelObject.isNull("albums_count")) {
                    item.label_albums_count = labelObject.getInt("albums_count");
                }
                if (!labelObject.isNull("supplier_id")) {
                    item.label_supplier_id = labelObject.getInt("supplier_id");
                }
                if (!labelObject.isNull("slug")) {
                    item.label_slug = labelObject.getString("slug");
                }
            }
            if (!object.isNull("title")) {
                item.title = object.getString("title");
            }
            if (!object.isNull("duration")) {
                item.duration = object.getLong("duration");
            }
            if (!object.isNull("popularity")) {
                item.popularity = object.getString("popularity");
            }
            if (!object.isNull("tracks_count")) {
                item.tracks_count = object.getInt("tracks_count");
            }
            if (!object.isNull("genre")) {
                JSONObject genreObject = object.getJSONObject("genre");
                if (!genreObject.isNull("name")) {
                    item.genre_name = genreObject.getString("name");
                }
                if (!genreObject.isNull("id")) {
                    item.genre_id = genreObject.getInt("id");
                }
                if (!genreObject.isNull("color")) {
                    item.genre_color = genreObject.getString("color");
                }
                if (!genreObject.isNull("slug")) {
                    item.genre_slug = genreObject.getString("slug");
                }
            }
            if (!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if (!object.isNull("veltabex_id")) {
                // veltabex_id is read as a long, while "id" above is kept as a string.
                item.veltabex_id = object.getLong("veltabex_id");
            }
            if (!object.isNull("purchasable")) {
                item.purchasable = object.getBoolean("purchasable");
            }
            if (!object.isNull("streamable")) {
                item.streamable = object.getBoolean("streamable");
            }
            if (!object.isNull("previewable")) {
                item.previewable = object.getBoolean("previewable");
            }
            if (!object.isNull("sampleable")) {
                item.sampleable = object.getBoolean("sampleable");
            }
            if (!object.isNull("downloadable")) {
                item.downloadable = object.getBoolean("downloadable");
            }
            if (!object.isNull("streamable_at")) {
                item.streamable_at = object.getString("streamable_at");
            }
            if (!object.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = object.getString("maximum_sampling_rate");
            }
            if (!object.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = object.getString("maximum_bit_depth");
            }
            if (!object.isNull("hires")) {
                item.hires = object.getBoolean("hires");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Same contract as parseSelectedByVeltabex: never null, an empty item for a null input, and a
     * partly filled item after a parse error. This one also reads "displayable".
     */
    private static VeltabexBaseItem parseSelectedByTheMedia(JSONObject object) {
        VeltabexSelectedByTheMediaItem item = new VeltabexSelectedByTheMediaItem();
        if (object == null) {
            return item;
        }
        try {
            // tracks_count is read first here, so a wrong-typed tracks_count leaves every other
            // field unset.
            if (!object.isNull("tracks_count")) {
                item.tracks_count = object.getInt("tracks_count");
            }
            if (!object.isNull("genre")) {
                JSONObject genreObject = object.getJSONObject("genre");
                if (!genreObject.isNull("name")) {
                    item.genre_name = genreObject.getString("name");
                }
                if (!genreObject.isNull("id")) {
                    item.genre_id = genreObject.getInt("id");
                }
                if (!genreObject.isNull("color")) {
                    item.genre_color = genreObject.getString("color");
                }
                if (!genreObject.isNull("slug")) {
                    item.genre_slug = genreObject.getString("slug");
                }
            }
            if (!object.isNull("image")) {
                JSONObject imageObject = object.getJSONObject("image");
                if (!imageObject.isNull("thumbnail")) {
                    item.image_thumbnail = imageObject.getString("thumbnail");
                }
                if (!imageObject.isNull("small")) {
                    item.image_small = imageObject.getString("small");
                }
                if (!imageObject.isNull("large")) {
                    item.image_large = imageObject.getString("large");
                }
            }
            if (!object.isNull("media_count")) {
                item.media_count = object.getInt("media_count");
            }
            if (!object.isNull("label")) {
                JSONObject labelObject = object.getJSONObject("label");
                if (!labelObject.isNull("name")) {
                    item.label_name = labelObject.getString("name");
                }
                if (!labelObject.isNull("id")) {
                    item.label_id = labelObject.getInt("id");
                }
                if (!labelObject.isNull("albums_count")) {
                    item.label_albums_count = labelObject.getInt("albums_count");
                }
                if (!labelObject.isNull("supplier_id")) {
                    item.label_supplier_id = labelObject.getInt("supplier_id");
                }
                if (!labelObject.isNull("slug")) {
                    item.label_slug = labelObject.getString("slug");
                }
            }
            if (!object.isNull("id")) {
                item.id = object.getString("id");
            }
            if (!object.isNull("title")) {
                item.title = object.getString("title");
            }
            if (!object.isNull("duration")) {
                item.duration = object.getLong("duration");
            }
            if (!object.isNull("released_at")) {
                item.released_at = object.getString("released_at");
            }
            if (!object.isNull("release_date_original")) {
                item.release_date_original = object.getString("release_date_original");
            }
            if (!object.isNull("artist")) {
                JSONObject artistObject = object.getJSONObject("artist");
                if (!artistObject.isNull("name")) {
                    item.artist_name = artistObject.getString("name");
                }
                if (!artistObject.isNull("id")) {
                    item.artist_id = artistObject.getString("id");
                }
                if (!artistObject.isNull("albums_count")) {
                    item.artist_albums_count = artistObject.getInt("albums_count");
                }
                if (!artistObject.isNull("slug")) {
                    item.artist_slug = artistObject.getString("slug");
                }
            }
            if (!object.isNull("veltabex_id")) {
                item.veltabex_id = object.getLong("veltabex_id");
            }
            if (!object.isNull("purchasable")) {
                item.purchasable = object.getBoolean("purchasable");
            }
            if (!object.isNull("streamable")) {
                item.streamable = object.getBoolean("streamable");
            }
            if (!object.isNull("previewable")) {
                item.previewable = object.getBoolean("previewable");
            }
            if (!object.isNull("downloadable")) {
                item.downloadable = object.getBoolean("downloadable");
            }
            if (!object.isNull("sampleable")) {
                item.sampleable = object.getBoolean("sampleable");
            }
            // Only this parser reads "displayable". A VeltabexSelectedByVeltabexItem never has it set
            // from JSON.
            if (!object.isNull("displayable")) {
                item.displayable = object.getBoolean("displayable");
            }
            if (!object.isNull("popularity")) {
                item.popularity = object.getString("popularity");
            }
            if (!object.isNull("streamable_at")) {
                item.streamable_at = object.getString("streamable_at");
            }
            if (!object.isNull("maximum_sampling_rate")) {
                item.maximum_sampling_rate = object.getString("maximum_sampling_rate");
            }
            if (!object.isNull("maximum_bit_depth")) {
                item.maximum_bit_depth = object.getString("maximum_bit_depth");
            }
            if (!object.isNull("hires")) {
                item.hires = object.getBoolean("hires");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    // ===== 其他模型解析 =====
    private static VeltabexBaseItem parseSimilarArtist(JSONObject jo) {
        // Maps one similar artist. Only a null object gives null. A wrong-typed field is swallowed
        // without any log, and the item is returned with the fields before it.
        if (jo == null) return null;
        SimilarArtistItem item = new SimilarArtistItem();
        try {
            if (!jo.isNull("id")) item.id = jo.getString("id");
            if (!jo.isNull("name")) item.name = jo.getString("name");
            if (!jo.isNull("slug")) item.slug = jo.getString("slug");
            if (!jo.isNull("albums_count")) item.albums_count = jo.getString("albums_count");
            if (!jo.isNull("picture")) item.picture = jo.getString("picture");
            if (!jo.isNull("media_count")) item.media_count = jo.getString("media_count");
            // hires is read before the image, so an image that is not an object loses only the
            // image sizes.
            if (!jo.isNull("hires")) item.hires = jo.getBoolean("hires");
            if (!jo.isNull("image")) {
                JSONObject io = jo.getJSONObject("image");
                if (!io.isNull("small")) item.image_small = io.getString("small");
                if (!io.isNull("medium")) item.image_medium = io.getString("medium");
                if (!io.isNull("large")) item.image_large = io.getString("large");
                if (!io.isNull("extralarge")) item.image_extralarge = io.getString("extralarge");
                if (!io.isNull("mega")) item.image_mega = io.getString("mega");
            }
        } catch (JSONException e) { }
        return item;
    }

    /**
     * Maps one streaming-charts album. It never returns null: a null object gives an empty item,
     * and a wrong-typed field stops reading while keeping the earlier fields.
     */
    private static VeltabexBaseItem parseStreamingChart(JSONObject jo) {
        VeltabexStreamingChartsItem item = new VeltabexStreamingChartsItem();
        if (jo == null) return item;
        try {
            if (!jo.isNull("image")) {
                JSONObject imageObj = jo.getJSONObject("image");
                if (!imageObj.isNull("thumbnail"))
                    item.image_thumbnail = imageObj.getString("thumbnail");
                if (!imageObj.isNull("small"))
                    item.image_small = imageObj.getString("small");
                if (!imageObj.isNull("large"))
                    item.image_large = imageObj.getString("large");
            }

            if (!jo.isNull("media_count"))
                item.media_count = jo.getInt("media_count");

            if (!jo.isNull("artist")) {
                JSONObject artistObj = jo.getJSONObject("artist");
                if (!artistObj.isNull("name"))
                    item.artist_name = artistObj.getString("name");
                if (!artistObj.isNull("id"))
                    item.artist_id = artistObj.getString("id");
                if (!artistObj.isNull("albums_count"))
                    item.artist_albums_count = artistObj.getInt("albums_count");
                if (!artistObj.isNull("slug"))
                    item.artist_slug = artistObj.getString("slug");
            }

            if (!jo.isNull("label")) {
                JSONObject labelObj = jo.getJSONObject("label");
                if (!labelObj.isNull("name"))
                    item.label_name = labelObj.getString("name");
                if (!labelObj.isNull("id"))
                    item.label_id = labelObj.getInt("id");
                if (!labelObj.isNull("albums_count"))
                    item.label_albums_count = labelObj.getInt("albums_count");
                if (!labelObj.isNull("supplier_id"))
                    item.label_supplier_id = labelObj.getInt("supplier_id");
                if (!labelObj.isNull("slug"))
                    item.label_slug = labelObj.getString("slug");
            }

            if (!jo.isNull("released_at"))
                item.released_at = jo.getString("released_at");
            if (!jo.isNull("release_date_original"))
                item.release_date_original = jo.getString("release_date_original");
            if (!jo.isNull("title"))
                item.title = jo.getString("title");
            if (!jo.isNull("veltabex_id"))
                item.veltabex_id = jo.getLong("veltabex_id");
            if (!jo.isNull("duration"))
                item.duration = jo.getLong("duration");
            if (!jo.isNull("tracks_count"))
                item.tracks_count = jo.getInt("tracks_count");
            if (!jo.isNull("popularity"))
                item.popularity = jo.getString("popularity");

            if (!jo.isNull("genre")) {
                JSONObject genreObj = jo.getJSONObject("genre");
                if (!genreObj.isNull("name"))
                    item.genre_name = genreObj.getString("name");
                if (!genreObj.isNull("id"))
                    item.genre_id = genreObj.getInt("id");
                if (!genreObj.isNull("color"))
                    item.genre_color = genreObj.getString("color");
                if (!genreObj.isNull("slug"))
                    item.genre_slug = genreObj.getString("slug");
            }

            // The string id is read after the numeric genre and label ids, so a bad genre or label
            // id also leaves id unset.
            if (!jo.isNull("id"))
                item.id = jo.getString("id");
            if (!jo.isNull("streamable_at"))
                item.streamable_at = jo.getString("streamable_at");
            if (!jo.isNull("maximum_sampling_rate"))
                item.maximum_sampling_rate = jo.getString("maximum_sampling_rate");
            if (!jo.isNull("maximum_bit_depth"))
                item.maximum_bit_depth = jo.getString("maximum_bit_depth");

            if (!jo.isNull("hires"))
                item.hires = jo.getBoolean("hires");
            if (!jo.isNull("purchasable"))
                item.purchasable = jo.getBoolean("purchasable");
            if (!jo.isNull("streamable"))
                item.streamable = jo.getBoolean("streamable");
            if (!jo.isNull("previewable"))
                item.previewable = jo.getBoolean("previewable");
            if (!jo.isNull("sampleable"))
                item.sampleable = jo.getBoolean("sampleable");
            if (!jo.isNull("downloadable"))
                item.downloadable = jo.getBoolean("downloadable");
            if (!jo.isNull("displayable"))
                item.displayable = jo.getBoolean("displayable");
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    // ===== 标签解析 =====


    private static TagsItem parseTags(JSONObject jo) {
        // Maps one playlist tag and keeps name_json as raw text. Any wrong-typed field returns
        // null, and the tag is skipped.
        if (jo == null) return null;
        TagsItem item = new TagsItem();
        try {
            if (!jo.isNull("featured_tag_id")) item.featured_tag_id = jo.getString("featured_tag_id");
            if (!jo.isNull("color")) item.color = jo.getString("color");
            if (!jo.isNull("name_json")) item.name_json = jo.getString("name_json");
            if (!jo.isNull("genre_id")) item.genre_id = jo.getString("genre_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Maps one track of a search or favorites reply. Any wrong-typed field returns null, so the
     * track is dropped. The album's id goes to AlbumId, and its genre path must hold ints.
     */
    private static SearchTracksItem parseSearchTrack(JSONObject jo) {
        if (jo == null) return null;
        try {
            SearchTracksItem item = new SearchTracksItem();
            if (!jo.isNull("id")) item.id = jo.getString("id");
            if (!jo.isNull("composer")) {
                JSONObject composerObj = jo.getJSONObject("composer");
                if (composerObj != null) {
                    if (!composerObj.isNull("id")) item.composer_id = composerObj.getString("id");
                    if (!composerObj.isNull("name")) item.composer_name = composerObj.getString("name");
                }
            }

            if (!jo.isNull("title")) item.title = jo.getString("title");
            if (!jo.isNull("performers")) item.performers = jo.getString("performers");
            if (!jo.isNull("duration")) item.duration = jo.getLong("duration");

            if (!jo.isNull("album")) {
                JSONObject albumObj = jo.getJSONObject("album");
                if (albumObj != null) {
                    if (!albumObj.isNull("tracks_count")) item.album_tracks_count = albumObj.getString("tracks_count");

                    if (!albumObj.isNull("genre")) {
                        JSONObject album_genreObj = albumObj.getJSONObject("genre");
                        if (album_genreObj != null) {
                            if (!album_genreObj.isNull("path")) {
                                JSONArray album_pathObj = album_genreObj.getJSONArray("path");
                                if (album_pathObj != null && album_pathObj.length() != 0) {
                                    int len = album_pathObj.length();
                                    for (int i = 0; i < len; i++) {
                                        int ret = album_pathObj.getInt(i);
                                        item.album_genre_path.add(ret);
                                    }
                                }
                            }
                            if (!album_genreObj.isNull("id")) item.album_genre_id = album_genreObj.getString("id");
                            if (!album_genreObj.isNull("slug")) item.album_genre_slug = album_genreObj.getString("slug");
                            if (!album_genreObj.isNull("color")) item.album_genre_color = album_genreObj.getString("color");
                            if (!album_genreObj.isNull("name")) item.album_genre_name = album_genreObj.getString("name");
                        }
                    }
                    if (!albumObj.isNull("image")) {
                        JSONObject album_imageObj = albumObj.getJSONObject("image");
                        if (album_imageObj != null) {
                            if (!album_imageObj.isNull("small")) item.album_image_small = album_imageObj.getString("small");
                            if (!album_imageObj.isNull("large")) item.album_image_large = album_imageObj.getString("large");
                            if (!album_imageObj.isNull("thumbnail")) item.album_image_thumbnail = album_imageObj.getString("thumbnail");
                        }
                    }

                    if (!albumObj.isNull("media_count")) item.album_media_count = albumObj.getString("media_count");

                    if (!albumObj.isNull("label")) {
                        JSONObject album_labelObj = albumObj.getJSONObject("label");
                        if (album_labelObj != null) {
                            if (!album_labelObj.isNull("id")) item.album_label_id = album_labelObj.getString("id");
                            if (!album_labelObj.isNull("slug")) item.album_label_slug = album_labelObj.getString("slug");
                            if (!album_labelObj.isNull("supplier_id")) item.album_label_supplier_id = album_labelObj.getString("supplier_id");
                            if (!album_labelObj.isNull("albums_count")) item.album_label_albums_count = album_labelObj.getString("albums_count");
                            if (!album_labelObj.isNull("name")) item.album_label_name = album_labelObj.getString("name");
                        }
                    }
                    if (!albumObj.isNull("id")) item.AlbumId = albumObj.getString("id");
                    if (!albumObj.isNull("released_at")) item.album_released_at = albumObj.getString("released_at");
                    if (!albumObj.isNull("title")) item.album_title = albumObj.getString("title");
                    if (!albumObj.isNull("duration")) item.album_duration = albumObj.getString("duration");
                    if (!albumObj.isNull("artist")) {
                        JSONObject album_artistObj = albumObj.getJSONObject("artist");
                        if (album_artistObj != null) {
                            if (!album_artistObj.isNull("id")) item.album_artist_id = album_artistObj.getString("id");
                            if (!album_artistObj.isNull("slug")) item.album_artist_slug = album_artistObj.getString("slug");
                            if (!album_artistObj.isNull("albums_count")) item.album_artist_albums_count = album_artistObj.getString("albums_count");
                            if (!album_artistObj.isNull("name")) item.album_artist_name = album_artistObj.getString("name");
                        }
                    }
                    if (!albumObj.isNull("veltabex_id")) item.album_veltabex_id = albumObj.getString("veltabex_id");
                    if (!albumObj.isNull("purchasable")) item.album_purchasable = albumObj.getBoolean("purchasable");
                    if (!albumObj.isNull("streamable")) item.album_streamable = albumObj.getBoolean("streamable");

                    if (!albumObj.isNull("previewable")) item.album_previewable = albumObj.getBoolean("previewable");
                    if (!albumObj.isNull("sampleable")) item.album_sampleable = albumObj.getBoolean("sampleable");
                    if (!albumObj.isNull("downloadable")) item.album_downloadable = albumObj.getBoolean("downloadable");
                    if (!albumObj.isNull("displayable")) item.album_displayable = albumObj.getBoolean("displayable");
                    if (!albumObj.isNull("purchasable_at")) item.album_purchasable_at = albumObj.getString("purchasable_at");
                    if (!albumObj.isNull("popularity")) item.album_popularity = albumObj.getString("popularity");
                    if (!albumObj.isNull("streamable_at")) item.album_streamable_at = albumObj.getString("streamable_at");
                    if (!albumObj.isNull("maximum_sampling_rate")) item.album_maximum_sampling_rate = albumObj.getString("maximum_sampling_rate");
                    if (!albumObj.isNull("maximum_bit_depth")) item.album_maximum_bit_depth = albumObj.getString("maximum_bit_depth");
                }
            }

            if (!jo.isNull("performer")) {
                JSONObject performerObj = jo.getJSONObject("performer");
                if (performerObj != null) {
                    if (!performerObj.isNull("id")) item.performer_id = performerObj.getString("id");
                    if (!performerObj.isNull("name")) item.performer_name = performerObj.getString("name");
                }
            }

            if (!jo.isNull("media_number")) item.media_number = jo.getString("media_number");
            if (!jo.isNull("copyright")) item.copyright = jo.getString("copyright");
            if (!jo.isNull("track_number")) item.track_number = jo.getString("track_number");
            if (!jo.isNull("version")) item.version = jo.getString("version");

            if (!jo.isNull("purchasable")) item.purchasable = jo.getBoolean("purchasable");
            if (!jo.isNull("streamable")) item.streamable = jo.getBoolean("streamable");

            if (!jo.isNull("previewable")) item.previewable = jo.getBoolean("previewable");
            if (!jo.isNull("sampleable")) item.sampleable = jo.getBoolean("sampleable");
            if (!jo.isNull("downloadable")) item.downloadable = jo.getBoolean("downloadable");
            if (!jo.isNull("displayable")) item.displayable = jo.getBoolean("displayable");

            if (!jo.isNull("purchasable_at")) item.purchasable_at = jo.getString("purchasable_at");
            if (!jo.isNull("streamable_at")) item.streamable_at = jo.getString("streamable_at");
            if (!jo.isNull("maximum_sampling_rate")) item.maximum_sampling_rate = jo.getString("maximum_sampling_rate");
            if (!jo.isNull("maximum_bit_depth")) item.maximum_bit_depth = jo.getString("maximum_bit_depth");
            if (!jo.isNull("hires")) item.hires = jo.getBoolean("hires");
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ===== 用户收藏相关 =====


    public static void getUserFavorites(String type, int offset, int limit, ItemsCallback callback) {
        // Fetches one page of favorites of the given type and, before parsing, stores the raw
        // reply in SharedPreferences under the key loadCachedFavorites reads. For user "42", type
        // "tracks", offset 0 and limit 500 the key is "42_tracks_offset0_500". The first section
        // present among albums, artists and tracks picks the parser; if none is present, onSuccess
        // gets null. Transport failures report -1017.
        String url = VeltabexUrls.getUserFavoritesUrl(type, offset, limit);
        AppLogger.d("MUZO-UI", "getUserFavorites url = " + url);
        SharedHttpClient.getInstance3().getWithHeaders(buildAuthHeaders(), url, new NoOpCallback() {
            @Override public void onSuccess2(Object data) {
                if (data == null) { onError2(new Exception("err")); return; }
                HttpResult result = (HttpResult) data;
                try {
                    String justGet = result.body;
                    // Cache the raw response per user, type and page
                    PrefsUtils.putString(ZentaliaApplication.instance.getSharedPreferences("veltabex_favorite_data", Context.MODE_PRIVATE), VeltabexApi.getLoginAccount().getUserId() + "_" + type + "_offset" + offset + "_" + limit, justGet);
                    JSONObject json = new JSONObject(justGet);
                    List<VeltabexBaseItem> items = null;
                    // Each kept item records url as its searchUrl, so it names the page it came
                    // from.
                    if (!json.isNull("albums")) items = VeltabexApi.parseItemsWithUrl(json.getJSONObject("albums"), url);
                    else if (!json.isNull("artists")) items = VeltabexApi.parseAlbumsWithUrl(json.getJSONObject("artists"), url);
                    else if (!json.isNull("tracks")) items = VeltabexApi.parsePlaylistsWithUrl(json.getJSONObject("tracks"), url);
                    callback.onSuccess(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new Exception(e.getMessage()), 500);
                }
            }
            @Override public void onError2(Exception e) { if (callback != null) callback.onError(e, -1017);}
        });
    }
}
