/*
 * Gives the rest of the app one shared entry point for a music streaming account. It sends
 * requests signed with an access token through OkHttp and turns the JSON replies into
 * LPPlayMusicList objects. Callers get the singleton and call init with a Context and an
 * ActionCallback before using configureAuth, login, search, the fetch methods or the playlist and
 * favorite edits. Every network call goes through getRequest, postRequest or deleteRequest. Each
 * of these first asks TidalSessionManager for a token and then runs the blocking HTTP call on the
 * shared executor, so results arrive on a background thread. Playlist pages are cached in private
 * SharedPreferences under the user id plus the page URL, with ETags for conditional reloads, and
 * detail screens start several requests that each report into one aggregator by a numeric slot.
 */
package com.zentalia.lpmstidal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.bean.TidalAlbumDetailResult;
import com.zentalia.lpmstidal.bean.TidalArtistBio;
import com.zentalia.lpmstidal.bean.TidalArtistDetailResult;
import com.zentalia.lpmstidal.bean.TidalFavoriteLocalData;
import com.zentalia.lpmstidal.bean.TidalFavoriteResult;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalMultipleData;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidal.bean.TidalPlayList;
import com.zentalia.lpmstidal.bean.TidalSearchResult;
import com.zentalia.lpmstidal.bean.TidalUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.locale2.CryptoUtils;
import app.locale2.DebugLog;
import app.locale2.ExecutorHolder;
import app.locale2.JsonUtils;
import app.locale2.BrowserLauncher;
import app.locale2.PrefsUtils;

import app.music2.ActionCallback;

import app.tidal.TidalRedirectHandler;
import app.tidal.TidalSessionManager;

import listener.LoginListener;
import listener.PlaylistCreateCallback;
import listener.PlaylistLoadCallback;
import listener.TidalResultCallback;
import listener.TidalSearchListener;
import listener.TokenCallback;

import api.TidalHttp;
import api.TidalSettings;
import api.TidalUrls;

/**
 * Account capabilities and quality choices live here as instance state set through setters, so
 * every getter and check reflects only the last values pushed in by the caller.
 */
public class TidalManager {
    /**
     * Redirect URI used when configureAuth gets no user info or an empty redirect URI, and the
     * value getRedirectUri falls back to. It is public, static and not final, so a value assigned
     * before configureAuth or getRedirectUri runs is the one they pick up.
     */
    public static String defaultUrl = "https://a000.vendor.example/alexa.php";

    /**
     * The singleton keeps the Context passed to init in a static reachable object, and the
     * annotation silences the lint warning about a static reference holding a Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile TidalManager instance;
    private Context context;
    /**
     * Created in init and registered with BrowserLauncher; login hands it the LoginListener, so
     * init must run before login.
     */
    private TidalRedirectHandler authManager;
    /**
     * Supplied to init and only handed back by getConfig.
     */
    private ActionCallback config;
    /**
     * These flags start false and change only through their setters; the matching getters just
     * echo the stored value.
     */
    private boolean freeAccount;
    private boolean streamingRestricted;
    private boolean downloadAllowed;
    private boolean offlineEnabled;
    /**
     * Capability lists pushed in by setAudioModes and setQualities; null and empty both make
     * hasAtmos and hasHiRes return false.
     */
    private List<String> audioModes;
    private List<String> qualities;
    private boolean useProxy;
    /**
     * Set by configureAuth; getRedirectUri refills it with defaultUrl whenever it is empty.
     */
    private String redirectUri;

    private TidalManager() {
    }

    /**
     * Creates the singleton lazily; the second null check inside the lock stops two threads that
     * both saw null from creating two instances. The object returned has no context until init is
     * called.
     */
    public static TidalManager getInstance() {
        if (instance == null) {
            synchronized (TidalManager.class) {
                if (instance == null) {
                    instance = new TidalManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the redirect URI to the default on every call, so a custom URI from an earlier call
     * does not survive. With user info present, it passes encryptedSecret, the user info's client
     * id and the Context from init to CryptoUtils.decryptWithKey and stores the result through
     * setTokens with a null second argument. A null userInfo leaves the tokens alone.
     */
    public void configureAuth(String encryptedSecret, TidalUserInfo userInfo) {
        redirectUri = defaultUrl;
        if (userInfo != null) {
            String clientId = CryptoUtils.decryptWithKey(encryptedSecret, userInfo.getClientId(), context);
            TidalSessionManager.setTokens(clientId, null);
            // A null or empty redirect URI in the user info keeps the default.
            if (!TextUtils.isEmpty(userInfo.getRedirectURI())) {
                redirectUri = userInfo.getRedirectURI();
            }
        }
    }

    /**
     * Stores the Context used for preferences, string lookups and crypto, and creates the redirect
     * handler login depends on, so this must run before most other methods. The handler is also
     * registered with BrowserLauncher so the browser flow can reach it.
     */
    public void init(Context context, ActionCallback actionCallback) {
        this.context = context;
        this.config = actionCallback;
        authManager = new TidalRedirectHandler();
        BrowserLauncher.addCallback(authManager);
    }

    /**
     * True only when the proxy flag is set, BrowserLauncher reports availability for the stored
     * Context, and the redirect URI does not end with the file name the default URI ends with.
     * getRedirectUri is used rather than the field, so an empty URI is first replaced by the
     * default, which makes the result false.
     */
    public boolean shouldUseProxy() {
        return useProxy && BrowserLauncher.isAvailable(context) && !getRedirectUri().endsWith("alexa.php");
    }

    // Pages through the locally cached favorites without touching the network.
    private void fetchPlaylistPagesCached(TidalPlayItem item, String addTrackIds, String extraKey, LPPlayMusicList existingList, int offset, PlaylistLoadCallback callback) {
        // All work runs on the shared executor, and each recursive call posts a new task, so pages
        // are read one per task and the callback runs on an executor thread. The callback fires
        // only once at least one cached page was found; with no cached first page nothing is
        // delivered here, leaving results to the network pass.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // On the first call existingList is null, so this throws, is swallowed and the
                    // first page is read. Paging stops once the header's total is at or below the
                    // next offset, e.g. total "120" with next offset 150, or once a later page
                    // gives offset 0, the mark of the last page.
                    if (existingList != null && offset == 0 || Integer.parseInt(existingList.getHeader().getTotalTracks()) <= offset) {
                        if (callback != null) {
                            callback.onLoaded(Collections.singletonList(existingList));
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the same URL builder as the network pager, so the cache keys read here
                // match the ones fetchPlaylistPages writes.
                String myMusicUrl = buildMyMusicUrl(item, offset, !TextUtils.isEmpty(addTrackIds));
                if (!TextUtils.isEmpty(myMusicUrl)) {
                    // The key is extraKey, the user id in fetchUserPlaylists, followed by the page
                    // URL, so different users and pages never share an entry. Only the stored data
                    // is used here; the stored ETag matters only to the network pager.
                    String localData = PrefsUtils.getString(getPreferences(), extraKey + myMusicUrl);
                    TidalFavoriteLocalData localFavorite = JsonUtils.fromJson(localData, TidalFavoriteLocalData.class);
                    if (localFavorite != null) {
                        String dataStr = localFavorite.getData();
                        TidalPlayList tidalPlayList = JsonUtils.fromJson(dataStr, TidalPlayList.class);
                        if (tidalPlayList != null) {
                            LPPlayMusicList lpPlayMusicList = tidalPlayList.getLPPlayMusicList(item, item.getLayoutType(), myMusicUrl);
                            if (lpPlayMusicList != null) {
                                TidalHeader header = null;
                                // nextOffset stays 0 when the header is not a TidalHeader, which
                                // the next call treats as the last page.
                                int nextOffset = 0;
                                if (lpPlayMusicList.getHeader() instanceof TidalHeader) {
                                    header = (TidalHeader) lpPlayMusicList.getHeader();
                                    nextOffset = header.getNextPageOffset();
                                }
                                // The first page becomes the list later pages are appended to, so
                                // the add-to-playlist track ids are set on its header only.
                                if (existingList == null) {
                                    if (header != null) {
                                        header.setAddToPlaylistTrackIds(addTrackIds);
                                    }
                                    fetchPlaylistPagesCached(item, addTrackIds, extraKey, lpPlayMusicList, nextOffset, callback);
                                } else {
                                    // An empty page ends paging and delivers the pages gathered so
                                    // far.
                                    if (lpPlayMusicList.getList() != null && !lpPlayMusicList.getList().isEmpty() && existingList.getList() != null) {
                                        existingList.getList().addAll(lpPlayMusicList.getList());
                                        fetchPlaylistPagesCached(item, addTrackIds, extraKey, existingList, nextOffset, callback);
                                    } else {
                                        if (callback != null && existingList != null) {
                                            callback.onLoaded(Collections.singletonList(existingList));
                                        }
                                    }
                                }
                            } else {
                                if (callback != null && existingList != null) {
                                    callback.onLoaded(Collections.singletonList(existingList));
                                }
                            }
                        } else {
                            if (callback != null && existingList != null) {
                                callback.onLoaded(Collections.singletonList(existingList));
                            }
                        }
                    } else {
                        // A missing, unparsable or unconvertible cached page ends paging the same
                        // way, delivering only what earlier pages gathered.
                        if (callback != null && existingList != null) {
                            callback.onLoaded(Collections.singletonList(existingList));
                        }
                    }
                } else {
                    if (callback != null && existingList != null) {
                        callback.onLoaded(Collections.singletonList(existingList));
                    }
                }
            }
        });
    }

    /**
     * Network counterpart of fetchPlaylistPagesCached: each page is requested with its cached
     * ETag, a fresh body is written back to the cache, and the method recurses with the next
     * offset until the header says there are no more pages. The first call runs on the caller's
     * thread up to getRequest; later calls run inside getRequest's callback on the executor. A
     * failure after at least one page still delivers the gathered pages, while a failure on the
     * first page reaches callback.onError.
     */
    private void fetchPlaylistPages(TidalPlayItem item, String addTrackIds, String extraKey, LPPlayMusicList existingList, int offset, PlaylistLoadCallback callback) {
        try {
            // On the first call existingList is null, so this throws, the exception is swallowed
            // and the first page is fetched. A non-numeric total also lands here and paging simply
            // continues. After the first page, offset 0 is the mark of the last page.
            if (existingList != null && offset == 0 || Integer.parseInt(existingList.getHeader().getTotalTracks()) <= offset) {
                if (callback != null) {
                    callback.onLoaded(Collections.singletonList(existingList));
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null item gives an empty URL, which ends here with a "null url" error.
        String myMusicUrl = buildMyMusicUrl(item, offset, !TextUtils.isEmpty(addTrackIds));
        if (!TextUtils.isEmpty(myMusicUrl)) {
            String localData = PrefsUtils.getString(getPreferences(), extraKey + myMusicUrl);
            TidalFavoriteLocalData localFavorite = JsonUtils.fromJson(localData, TidalFavoriteLocalData.class);
            // Empty strings stand for no cache entry: no If-None-Match header is sent, and a
            // not-modified reply would then leave nothing to parse.
            String cachedData = "";
            String cachedETag = "";
            if (localFavorite != null) {
                cachedETag = localFavorite.getETag();
                cachedData = localFavorite.getData();
            }
            // Copied into a separate local so the anonymous callback can capture it, because
            // cachedData is reassigned above and so cannot be captured directly.
            String fallbackData = cachedData;
            getRequest(myMusicUrl, cachedETag, new PlaylistCreateCallback() {
                @Override
                public void onSuccess(String data, String cacheTag) {
                    // A 2xx reply carries a body and replaces the cache entry with the new ETag
                    // and data. A 304 reply, which getRequest also passes to onSuccess, has no
                    // body under HTTP, so the cached page is parsed instead. Example: the page at
                    // offset 0 is cached with ETag E, the server answers 304, data becomes the
                    // cached JSON and paging goes on as if the page were fresh.
                    if (!TextUtils.isEmpty(data)) {
                        PrefsUtils.putObject(getPreferences(), extraKey + myMusicUrl, new TidalFavoriteLocalData(cacheTag, data));
                    } else {
                        // Not modified: reuse the cached page
                        data = fallbackData;
                    }
                    TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                    if (tidalPlayList != null) {
                        LPPlayMusicList lpPlayMusicList = tidalPlayList.getLPPlayMusicList(item, item.getLayoutType(), myMusicUrl);
                        if (lpPlayMusicList != null) {
                            TidalHeader header = null;
                            int nextOffset = 0;
                            if (lpPlayMusicList.getHeader() instanceof TidalHeader) {
                                header = (TidalHeader) lpPlayMusicList.getHeader();
                                nextOffset = header.getNextPageOffset();
                            }
                            if (existingList == null) {
                                if (header != null) {
                                    header.setAddToPlaylistTrackIds(addTrackIds);
                                }
                                // The early returns keep the fall-through error below from firing
                                // after a successful recursion.
                                fetchPlaylistPages(item, addTrackIds, extraKey, lpPlayMusicList, nextOffset, callback);
                                return;
                            } else {
                                if (lpPlayMusicList.getList() != null && !lpPlayMusicList.getList().isEmpty() && existingList.getList() != null) {
                                    existingList.getList().addAll(lpPlayMusicList.getList());
                                    fetchPlaylistPages(item, addTrackIds, extraKey, existingList, nextOffset, callback);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached for unparsable JSON, a null converted list, or an empty later page;
                    // onError then delivers the pages already gathered, so an empty page ends
                    // paging even when the header total was never reached.
                    onError(new Exception("request error = " + data));
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null && existingList != null) {
                        callback.onLoaded(Collections.singletonList(existingList));
                    } else if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        } else if (callback != null) {
            callback.onError(new Exception("null url"));
        }
    }

    /**
     * Maps the item's my-music type to a paged URL of 50 entries: type 1 is playlists, 2 albums, 3
     * artists and 5 tracks. For playlists, filter 1 sorts by name, 0 by date, and any other value
     * falls through to the generic paged URL with the playlist order setting. Example: type 2 at
     * offset 100 gives pagedUrl(baseUrl, the tidal_my_music_albums_order setting, 100, 50). A null
     * item yields an empty string, which callers treat as no URL.
     */
    private String buildMyMusicUrl(TidalPlayItem item, int offset, boolean hasAddTrackIds) {
        String myMusicUrl = "";
        if (item != null) {
            String orderSetting = "";
            if (item.getMyMusicType() == 1) {
                int filter;
                // While track ids are being added to a playlist, the list is always sorted by
                // name, whatever the user's filter setting.
                if (hasAddTrackIds) {
                    filter = 1;
                } else {
                    filter = TidalSettings.getIntSetting("tidal_my_music_playlist_filter");
                }
                if (filter == 1) {
                    return TidalUrls.playlistsByNameUrl(offset, 50);
                }
                if (filter == 0) {
                    return TidalUrls.playlistsByDateUrl(offset, 50);
                }
                orderSetting = "tidal_my_music_playlist_order";
            } else if (item.getMyMusicType() == 2) {
                orderSetting = "tidal_my_music_albums_order";
            } else if (item.getMyMusicType() == 3) {
                orderSetting = "tidal_my_music_artists_order";
            } else if (item.getMyMusicType() == 5) {
                orderSetting = "tidal_my_music_tracks_order";
            }

            // Types other than 1, 2, 3 and 5 keep an empty setting name but still build a paged
            // URL from the item's base URL.
            myMusicUrl = TidalUrls.pagedUrl(item.getBaseUrl(), TidalSettings.getStringSetting(orderSetting), offset, 50);
        }
        return myMusicUrl;
    }

    /**
     * Looks up a string resource by its name at run time, so callers can pass names such as
     * new_tidal_Albums without generated ids. A null context falls back to the one from init. Any
     * failure, an unknown name included, returns the name itself, so titles show the raw name
     * instead of failing.
     */
    private String getStringResource(Context context, String resourceName) {
        try {
            if (context == null) {
                context = this.context;
            }
            return context.getString(context.getResources().getIdentifier(resourceName, "string", context.getPackageName()));
        } catch (Exception e) {
            // Fall back to the resource name itself
        }
        return resourceName;
    }

    /**
     * Asks for an access token and then performs the blocking POST on the shared executor, so the
     * caller's thread is not held. With requiresSession it also fetches a session id and sends it
     * as a header, and an empty id fails with an empty message. The body goes out form-encoded, so
     * callers must URL-encode values themselves. Only a 2xx reply counts as success and passes the
     * body and the ETag header on; any other code fails with the body plus the code.
     */
    private void postRequest(String url, String body, String etag, boolean requiresSession, PlaylistCreateCallback callback) {
        DebugLog.logDebug("LPMSTidal", "post url = " + url);
        TidalSessionManager.requestAccessToken(new TokenCallback() {
            @Override
            public void onToken(String token) {
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String result = "";
                        // The token check runs inside the executor task, so even this failure
                        // reaches the callback from a background thread.
                        if (TextUtils.isEmpty(token)) {
                            if (callback != null) {
                                callback.onError(new Exception("token is null..."));
                            }
                            return;
                        }
                        try {
                            String sessionId = "";
                            if (requiresSession) {
                                sessionId = TidalSessionManager.fetchSessionId(TidalSessionManager.getUserInfo());
                                if (TextUtils.isEmpty(sessionId)) {
                                    if (callback != null) {
                                        callback.onError(new Exception(""));
                                    }
                                    return;
                                }
                            }
                            // Every POST carries the token as a Bearer header.
                            Request.Builder builder = new Request.Builder().url(url).addHeader("Authorization", "Bearer " + token);
                            if (requiresSession) {
                                builder.addHeader("X-Tidal-SessionId", sessionId);
                            }
                            // A non-empty ETag goes out as If-None-Match; addItemToPlaylist passes
                            // the playlist's ETag here.
                            if (!TextUtils.isEmpty(etag)) {
                                builder.addHeader("If-None-Match", etag);
                            }
                            builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"), body));
                            Request request = builder.build();
                            // newBuilder().build() gives a per-call client that shares the base
                            // client's configuration, leaving the shared client itself unchanged.
                            OkHttpClient client = TidalHttp.getInstance().getClient().newBuilder().build();
                            Response response = client.newCall(request).execute();
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                // The body is read fully and closed before the status check, so
                                // error messages can include the server's text.
                                result = responseBody.string();
                                responseBody.close();
                            }
                            DebugLog.logDebug("LPMSTidal", "post = " + result);
                            if (response.isSuccessful()) {
                                if (callback != null) {
                                    Headers respHeaders = response.headers();
                                    callback.onSuccess(result, respHeaders.get("ETag"));
                                }
                            } else {
                                // Example: a 500 reply with body B gives the message "B error code
                                // = 500".
                                result = result + " error code = " + response.code();
                                if (callback != null) {
                                    callback.onError(new Exception(result));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Network and I/O exceptions append their message to whatever body
                            // text was read so far.
                            result = result + e.getMessage();
                            if (callback != null) {
                                callback.onError(new Exception(result));
                            }
                        }
                    }
                });

            }

            // A token failure passes the original exception straight to the caller, unlike
            // getRequest, which replaces it.
            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                DebugLog.logInfo("LPMSTidal", "post  error = " + ex.getMessage());
                if (callback != null) {
                    callback.onError(ex);
                }
            }
        });
    }

    /**
     * Follows the same token, session and executor flow as postRequest but sends DELETE with no
     * body. Only a 2xx reply is success, and the callback gets the body and ETag header. Any other
     * code fails with the body plus the code.
     */
    private void deleteRequest(String url, String etag, boolean requiresSession, PlaylistCreateCallback callback) {
        DebugLog.logDebug("LPMSTidal", "delete url = " + url);
        TidalSessionManager.requestAccessToken(new TokenCallback() {
            @Override
            public void onToken(String token) {
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String result = "";
                        if (TextUtils.isEmpty(token)) {
                            if (callback != null) {
                                callback.onError(new Exception("token is null..."));
                            }
                            return;
                        }
                        try {
                            String sessionId = "";
                            if (requiresSession) {
                                sessionId = TidalSessionManager.fetchSessionId(TidalSessionManager.getUserInfo());
                                // Logs only whether the session id is empty, masking its value.
                                Log.e("LPMSTidal", "session id = " + (TextUtils.isEmpty(sessionId) ? "empty" : "***"));
                                if (TextUtils.isEmpty(sessionId)) {
                                    if (callback != null) {
                                        callback.onError(new Exception(""));
                                    }
                                    return;
                                }
                            }
                            Request.Builder builder = new Request.Builder().url(url).delete().addHeader("Authorization", "Bearer " + token);
                            if (requiresSession) {
                                builder.addHeader("X-Tidal-SessionId", sessionId);
                            }
                            if (!TextUtils.isEmpty(etag)) {
                                builder.addHeader("If-None-Match", etag);
                            }
                            Request request = builder.build();
                            OkHttpClient client = TidalHttp.getInstance().getClient().newBuilder().build();
                            Response response = client.newCall(request).execute();
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                result = responseBody.string();
                                responseBody.close();
                            }
                            DebugLog.logDebug("LPMSTidal", "delete = " + result);
                            if (response.isSuccessful()) {
                                if (callback != null) {
                                    Headers respHeaders = response.headers();
                                    callback.onSuccess(result, respHeaders.get("ETag"));
                                }
                            } else {
                                result = result + " error code = " + response.code();
                                if (callback != null) {
                                    callback.onError(new Exception(result));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = result + e.getMessage();
                            if (callback != null) {
                                callback.onError(new Exception(result));
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                DebugLog.logInfo("LPMSTidal", "delete  error = " + ex.getMessage());
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(ex);
                }
            }
        });
    }

    /**
     * Collects every track of an item by recursion, 50 per request, using the current list size as
     * the next offset rather than an offset from the header. It stops when the header total is at
     * or below the list size, or when a page is empty or unparsable, in which case the gathered
     * list is delivered. Example: a total of 120 gives requests at offsets 0, 50 and 100; after
     * the third page the size is 120 and the next call delivers the list.
     */
    private void fetchTrackPages(TidalPlayItem item, LPPlayMusicList existingList, PlaylistLoadCallback callback) {
        int offset = 0;
        try {
            // With a null existingList this throws, the catch keeps offset at 0 and the first page
            // is requested; a non-numeric total also lands in the catch, and paging goes on.
            offset = existingList.getList().size();
            if (Integer.parseInt(existingList.getHeader().getTotalTracks()) <= existingList.getList().size()) {
                if (callback != null) {
                    callback.onLoaded(Collections.singletonList(existingList));
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String myMusicUrl = TidalUrls.trackPagesUrl(item.getTrackId(), offset, 50);
        // No ETag is sent and nothing is cached, so every page is fetched fresh.
        getRequest(myMusicUrl, "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String cacheTag) {
                TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                if (tidalPlayList != null) {
                    // Pages are always converted with the intact layout, whatever the item's own
                    // layout type.
                    LPPlayMusicList lpPlayMusicList = tidalPlayList.getLPPlayMusicList(item, "intact", myMusicUrl);
                    if (lpPlayMusicList.getList() != null && !lpPlayMusicList.getList().isEmpty()) {
                        if (existingList == null) {
                            fetchTrackPages(item, lpPlayMusicList, callback);
                            return;
                        } else {
                            if (existingList.getList() != null) {
                                existingList.getList().addAll(lpPlayMusicList.getList());
                                fetchTrackPages(item, existingList, callback);
                                return;
                            }
                        }
                    }
                }
                onError(new Exception(" error = " + data));
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (callback != null && existingList != null) {
                    callback.onLoaded(Collections.singletonList(existingList));
                } else if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Shared GET helper: waits for an access token, then sends the request on the executor with
     * the token as a Bearer header and an optional If-None-Match. A 2xx or 304 reply counts as
     * success, and the body, empty on 304, goes to onSuccess with the ETag header. Failures after
     * the token check are routed through this TokenCallback's onError, so the caller then receives
     * the fixed message "get favorites url error" while the detailed text is only logged.
     */
    private void getRequest(String url, String etag, PlaylistCreateCallback callback) {
        DebugLog.logDebug("LPMSTidal", "getData url = " + url);
        TidalSessionManager.requestAccessToken(new TokenCallback() {
            @Override
            public void onToken(String token) {
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(token)) {
                            if (callback != null) {
                                callback.onError(new Exception("token is null..."));
                            }
                            return;
                        }
                        String result = "";
                        try {
                            // Reads send no session id, only the Bearer token.
                            Request.Builder builder = new Request.Builder().url(url).get().addHeader("Authorization", "Bearer " + token);
                            if (!TextUtils.isEmpty(etag)) {
                                builder.addHeader("If-None-Match", etag);
                            }
                            Request request = builder.build();
                            OkHttpClient client = TidalHttp.getInstance().getClient().newBuilder().build();
                            Response response = client.newCall(request).execute();
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                result = responseBody.string();
                                responseBody.close();
                            }
                            // 304 is accepted so the playlist pager can fall back on its stored
                            // page when the ETag still matches.
                            if (response.isSuccessful() || response.code() == 304) {
                                if (callback != null) {
                                    Headers respHeaders = response.headers();
                                    Log.e("LPMSTidal", "headers = " + respHeaders);
                                    callback.onSuccess(result, respHeaders.get("ETag"));
                                }
                            } else {
                                // Example: a 500 reply with body B becomes "error code = 500
                                // result = B" before being replaced by the fixed message in
                                // onError.
                                result = "error code = " + response.code() + " result = " + result;
                                onError(new Exception(result));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = result + e.getMessage();
                            onError(new Exception(result));
                        }
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                DebugLog.logInfo("LPMSTidal", "getData error = " + ex.getMessage());
                if (callback != null) {
                    callback.onError(new Exception("get favorites url error"));
                }
            }
        });
    }

    /**
     * A single private preferences file holds every cache entry here; it returns null before init
     * has set a context, so caching callers need init first.
     */
    public SharedPreferences getPreferences() {
        if (context != null) {
            return context.getSharedPreferences("Tidal_Data", Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Builds a fresh account snapshot from the session's stored user info on every call. With no
     * user info it carries only the source, and user name and id are set only when the user object
     * is present. The user id is the cache key prefix used by fetchUserPlaylists.
     */
    public LPAccount getAccount() {
        TidalUserInfo info = TidalSessionManager.getUserInfo();
        LPAccount account = new LPAccount();
        account.setSource("Tidal");
        if (info != null) {
            account.setToken(info.getAccess_token());
            account.setRefreshToken(info.getRefresh_token());
            account.setExpiredIn(info.getExpires_in());
            if (info.getUser() != null) {
                account.setUserName(info.getUser().getUsername());
                account.setUserId(String.valueOf(info.getUser().getUserId()));
            }
        }
        return account;
    }

    /**
     * Wraps a header's parent item as a one-entry play list for quick playback. A header without a
     * parent item yields an empty list with no header or account. The setters below go to
     * header.clone(), not to header itself.
     */
    public LPPlayMusicList buildPlayMusicList(TidalHeader header, TidalPlayItem rootItem, TidalPlayItem trackItem) {
        LPPlayMusicList playMusicList = new LPPlayMusicList();
        if (header.getFatherPlayItem() == null) {
            return playMusicList;
        }
        TidalHeader newHeader = header.clone();
        List<TidalPlayItem> items = new ArrayList<>();
        if (rootItem != null) {
            items.add(rootItem);
            // The start index comes from the root item's position, and its track URL becomes the
            // search URL.
            playMusicList.setIndex(rootItem.getPosition());
            newHeader.setSearchUrl(rootItem.getTrackUrl());
        }
        // Item type 5 marks a track; a track item of any other type is not added to the fast-play
        // items.
        if (trackItem != null && trackItem.getItemType() == 5) {
            items.add(trackItem);
        }
        newHeader.setFastPlayItems(items);
        // Quality is read when the list is built, so a later quality change does not alter lists
        // already built.
        newHeader.setQuality(getQualityString());
        playMusicList.setHeader(newHeader);
        playMusicList.setAccount(getAccount());
        List list = new ArrayList<>();
        list.add(header.getFatherPlayItem());
        playMusicList.setList(list);
        return playMusicList;
    }

    public ActionCallback getConfig() {
        return config;
    }

    /**
     * Reads the stored level and normalizes it: a negative value, meaning none stored, becomes 3,
     * and 3 or above drops to 2 when the qualities list has no HI_RES. Example: stored -1 with
     * qualities [HIGH, LOSSLESS] gives 3, then 2.
     */
    public int getQuality() {
        int quality = TidalSessionManager.getLocalQuality();
        DebugLog.logDebug("LPMSTidal", "getCurrentQuality = " + quality);
        if (quality < 0) {
            quality = 3;
        }
        if (quality >= 3 && !hasHiRes()) {
            quality = 2;
        }
        return quality;
    }

    /**
     * With no qualities known yet it returns the number as text, for example "2". Otherwise level
     * 1 maps to HIGH, 2 to LOSSLESS and 3 to HI_RES, and any other value, 0 included, maps to LOW.
     */
    public String getQualityString() {
        int quality = getQuality();
        String qualityStr = quality + "";
        if (qualities == null || qualities.isEmpty()) {
            return qualityStr;
        }
        if (quality == 1) {
            qualityStr = "HIGH";
        } else if (quality == 2) {
            qualityStr = "LOSSLESS";
        } else if (quality == 3) {
            qualityStr = "HI_RES";
        } else {
            qualityStr = "LOW";
        }
        return qualityStr;
    }

    /**
     * Fills an empty URI with the default on first use, so later calls return that value.
     */
    public String getRedirectUri() {
        if (TextUtils.isEmpty(redirectUri)) {
            redirectUri = defaultUrl;
        }
        return redirectUri;
    }

    /**
     * Passes the auth info, the client id and the Context from init to CryptoUtils.encryptWithKey
     * and returns its output unchanged.
     */
    public String buildAuthUrl(String clientId, String encryptedAuthInfo) {
        return CryptoUtils.encryptWithKey(encryptedAuthInfo, clientId, context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Plain GET without an ETag; replies go straight to the caller's callback.
     */
    public void fetchUrl(String url, PlaylistCreateCallback callback) {
        getRequest(url, "", callback);
    }

    /**
     * Delegates to the session manager's premium check with the caller's callback.
     */
    public void refreshToken(PlaylistCreateCallback callback) {
        TidalSessionManager.checkPremiumState(callback);
    }

    /**
     * Case-insensitive scan, so "atmos" also counts; a null or empty list gives false.
     */
    public boolean hasAtmos() {
        if (audioModes != null && !audioModes.isEmpty()) {
            for (String mode : audioModes) {
                if ("ATMOS".equalsIgnoreCase(mode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * getQuality uses this to cap the level, and setQualities uses it to pick the first default;
     * the match is case-insensitive.
     */
    public boolean hasHiRes() {
        if (qualities != null && !qualities.isEmpty()) {
            for (String quality : qualities) {
                if ("HI_RES".equalsIgnoreCase(quality)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs at error level on every call; the flag is set only by setFreeAccount.
     */
    public boolean isFreeAccount() {
        DebugLog.logError("LPMSTidal", "isFree = " + freeAccount);
        return freeAccount;
    }

    /**
     * Returns false in every case.
     */
    public boolean isNotSupported() {
        return false;
    }

    public boolean isStreamingRestricted() {
        return streamingRestricted;
    }

    public boolean isDownloadAllowed() {
        return downloadAllowed;
    }

    public boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    /**
     * Hands the listener to the redirect handler created in init and then opens the OAuth URL in a
     * browser; the login result arrives through that handler, not from this method. Calling it
     * before init leaves authManager null and throws NullPointerException.
     */
    public void login(Activity activity, LoginListener loginListener) {
        authManager.setListener(loginListener);
        String loginUrl = TidalUrls.oauthUrl();
        BrowserLauncher.openWebPage(activity, loginUrl);
    }

    /**
     * Runs one search of the given type and reports at most one list. "top" builds its header by
     * hand from the top hits, while artists, albums, playlists and tracks convert the matching
     * section of the reply. An unknown type or an unparsable reply still calls onLoaded, with an
     * empty list, and any header returned is flagged as a search result.
     */
    public void search(String query, final String searchType, int offset, int limit, PlaylistLoadCallback callback) {
        final String requestUrl = TidalUrls.searchUrl(query, searchType, offset, limit);
        getRequest(requestUrl, "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String response, String etag) {
                TidalSearchResult searchResult = JsonUtils.fromJson(response, TidalSearchResult.class);
                List<LPPlayMusicList> resultList = new ArrayList<>();
                LPPlayMusicList musicList = null;
                if (searchResult != null) {
                    TidalPlayItem tidalPlayItem = new TidalPlayItem();
                    // Type names are matched case-insensitively.
                    if ("top".equalsIgnoreCase(searchType)) {
                        tidalPlayItem.setTrackName("Top");
                        tidalPlayItem.setTrackId("TIDAL SEARCH Top");
                        tidalPlayItem.setLayoutType("intact");
                        tidalPlayItem.setItemType(0);
                        tidalPlayItem.setTrackUrl(requestUrl);
                        tidalPlayItem.setPath("Top");

                        musicList = new LPPlayMusicList();
                        TidalHeader tidalHeader = new TidalHeader();
                        tidalHeader.setMediaSource("Tidal");
                        tidalHeader.setMediaType("SONGLIST-NETWORK");
                        // The top-hits header records the limit as its page size, the request URL
                        // as its search URL and "0" as its total.
                        tidalHeader.setPerPage(limit);
                        tidalHeader.setHeadLessTitle("headLessTitle");
                        tidalHeader.setHeadId(tidalPlayItem.getTrackId());
                        tidalHeader.setHeadTitle(tidalPlayItem.getTrackName());
                        tidalHeader.setTotalTracks("0");
                        tidalHeader.setSearchUrl(requestUrl);
                        tidalHeader.setLayoutType("intact");
                        tidalHeader.setHeadType(tidalPlayItem.getItemType());
                        tidalHeader.setPath("Top");
                        tidalHeader.setFatherPlayItem(tidalPlayItem);
                        musicList.setAccount(TidalManager.getInstance().getAccount());
                        List topItems = new ArrayList<>();
                        if (searchResult.topHits != null && !searchResult.topHits.isEmpty()) {
                            for (TidalPlayList playList : searchResult.topHits) {
                                if (playList != null && playList.getValue() != null) {
                                    // Each top hit is built with position 0 and the request URL;
                                    // null entries and entries without a value are skipped.
                                    TidalPlayItem playItem = playList.getValue().getTidalPlayItem(0, requestUrl);
                                    topItems.add(playItem);
                                }
                            }
                        }
                        musicList.setHeader(tidalHeader);
                        musicList.setList(topItems);
                    } else if ("artists".equalsIgnoreCase(searchType)) {
                        tidalPlayItem.setTrackName("Artists");
                        tidalPlayItem.setTrackId("TIDAL SEARCH Artists");
                        tidalPlayItem.setLayoutType("intact");
                        tidalPlayItem.setItemType(0);
                        tidalPlayItem.setTrackUrl(requestUrl);
                        tidalPlayItem.setPath("Artists");
                        musicList = searchResult.artists.getLPPlayMusicList(tidalPlayItem, "intact", requestUrl);
                    } else if ("albums".equalsIgnoreCase(searchType)) {
                        tidalPlayItem.setTrackName("Albums");
                        tidalPlayItem.setTrackId("TIDAL SEARCH Albums");
                        tidalPlayItem.setLayoutType("intact");
                        tidalPlayItem.setItemType(0);
                        tidalPlayItem.setTrackUrl(requestUrl);
                        tidalPlayItem.setPath("Albums");
                        musicList = searchResult.albums.getLPPlayMusicList(tidalPlayItem, "intact", requestUrl);
                    } else if ("playlists".equalsIgnoreCase(searchType)) {
                        tidalPlayItem.setTrackName("Playlists");
                        tidalPlayItem.setTrackId("TIDAL SEARCH Playlists");
                        tidalPlayItem.setLayoutType("intact");
                        tidalPlayItem.setItemType(0);
                        tidalPlayItem.setTrackUrl(requestUrl);
                        tidalPlayItem.setPath("Playlists");
                        musicList = searchResult.playlists.getLPPlayMusicList(tidalPlayItem, "intact", requestUrl);
                    } else if ("tracks".equalsIgnoreCase(searchType)) {
                        // The tracks entry URL is the request URL, whose query searchUrl encodes.
                        String encodedUrl = requestUrl;
                        tidalPlayItem.setTrackName("TIDAL SEARCH");
                        tidalPlayItem.setTrackId("TIDAL SEARCH Tracks");
                        tidalPlayItem.setLayoutType("intact");
                        tidalPlayItem.setItemType(5);
                        // The tracks entry uses item type 5 and the title "TIDAL SEARCH", while
                        // the other sections use item type 0 and their own names.
                        tidalPlayItem.setTrackUrl(encodedUrl);
                        tidalPlayItem.setPath("Tracks");
                        musicList = searchResult.tracks.getLPPlayMusicList(tidalPlayItem, "intact", encodedUrl);
                    }
                }
                if (musicList != null && musicList.getHeader() != null) {
                    musicList.getHeader().setSearchType(true);
                }
                if (musicList != null) {
                    resultList.add(musicList);
                }
                // Runs on the executor thread that carried out the request.
                if (callback != null) {
                    callback.onLoaded(resultList);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.logInfo("LPMSTidal", "search error = " + e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in hasAtmos.
     */
    public void setAudioModes(List<String> audioModeList) {
        audioModes = audioModeList;
    }

    /**
     * Stored through the session manager; getQuality still caps the value when it is read back.
     */
    public void setQuality(int quality) {
        TidalSessionManager.saveLocalQuality(quality);
    }

    public void setFreeAccount(boolean isFree) {
        freeAccount = isFree;
    }

    public void setStreamingRestricted(boolean restricted) {
        streamingRestricted = restricted;
    }

    public void setDownloadAllowed(boolean allowed) {
        downloadAllowed = allowed;
    }

    public void setQualities(List<String> qualityList) {
        qualities = qualityList;
        // Picks a default only when none is stored (-1): 3 when HI_RES is offered, otherwise 2. An
        // existing choice is kept even if the new list lacks it, and getQuality caps it on read.
        if (TidalSessionManager.getLocalQuality() == -1) {
            if (hasHiRes()) {
                TidalSessionManager.saveLocalQuality(3);
            } else {
                TidalSessionManager.saveLocalQuality(2);
            }
        }
    }

    /**
     * Maps an item type to an upper-case search type: 1 playlists, 2 albums, 3 artists, 5 tracks.
     * Any other value fails at once without a request. Only the reply section matching the type is
     * converted, and a missing section or an unparsable reply reaches onSuccess as null, so
     * listeners must handle a null list.
     */
    public void searchByType(String query, final int itemType, int offset, int limit, TidalSearchListener searchListener) {
        String searchType = "";
        if (itemType == 1) {
            searchType = "PLAYLISTS";
        } else if (itemType == 2) {
            searchType = "ALBUMS";
        } else if (itemType == 3) {
            searchType = "ARTISTS";
        } else if (itemType == 5) {
            searchType = "TRACKS";
        } else {
            searchListener.onFailed(new Exception("error type"));
            return;
        }
        final String requestUrl = TidalUrls.searchUrl(query, searchType, offset, limit);
        getRequest(requestUrl, "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String response, String etag) {
                TidalSearchResult searchResult = JsonUtils.fromJson(response, TidalSearchResult.class);
                LPPlayMusicList musicList = null;
                if (searchResult != null) {
                    TidalPlayItem playItem = new TidalPlayItem();
                    if (itemType == 5 && searchResult.tracks != null) {
                        String encodedUrl = requestUrl;
                        playItem.setTrackName("TIDAL SEARCH");
                        playItem.setTrackId("TIDAL SEARCH Tracks");
                        playItem.setLayoutType("intact");
                        playItem.setItemType(5);
                        playItem.setTrackUrl(encodedUrl);
                        playItem.setPath("Tracks");
                        musicList = searchResult.tracks.getLPPlayMusicList(playItem, "intact", encodedUrl);
                    }
                    if (itemType == 2 && searchResult.albums != null) {
                        playItem.setTrackName("Albums");
                        playItem.setTrackId("TIDAL SEARCH Albums");
                        playItem.setLayoutType("intact");
                        playItem.setItemType(0);
                        playItem.setTrackUrl(requestUrl);
                        playItem.setPath("Albums");
                        musicList = searchResult.albums.getLPPlayMusicList(playItem, "intact", requestUrl);
                    }
                    if (itemType == 3 && searchResult.artists != null) {
                        playItem.setTrackName("Artists");
                        playItem.setTrackId("TIDAL SEARCH Artists");
                        playItem.setLayoutType("intact");
                        playItem.setItemType(0);
                        playItem.setTrackUrl(requestUrl);
                        playItem.setPath("Artists");
                        musicList = searchResult.artists.getLPPlayMusicList(playItem, "intact", requestUrl);
                    }
                    if (itemType == 1 && searchResult.playlists != null) {
                        playItem.setTrackName("Playlists");
                        playItem.setTrackId("TIDAL SEARCH Playlists");
                        playItem.setLayoutType("intact");
                        playItem.setItemType(0);
                        playItem.setTrackUrl(requestUrl);
                        playItem.setPath("Playlists");
                        musicList = searchResult.playlists.getLPPlayMusicList(playItem, "intact", requestUrl);
                    }
                }
                if (musicList != null && musicList.getHeader() != null) {
                    musicList.getHeader().setSearchType(true);
                }
                if (searchListener != null) {
                    searchListener.onSuccess(musicList);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (searchListener != null) {
                    searchListener.onFailed(e);
                }
            }
        });
    }

    /**
     * Needs a session id and forwards the playlist ETag as If-None-Match. An empty URL from
     * TidalUrls fails with a fixed message before any request is made.
     */
    public void addItemToPlaylist(String playlistId, String itemIds, String etag, PlaylistCreateCallback callback) {
        String addItemsUrl = TidalUrls.addItemsUrl(playlistId);
        if (!TextUtils.isEmpty(addItemsUrl)) {
            try {
                // Example: ids "11,22" give the body "itemIds=11%2C22&toIndex=0", since URLEncoder
                // escapes the comma.
                String body = "itemIds=" + URLEncoder.encode(itemIds, "utf-8") + "&toIndex=0";
                postRequest(addItemsUrl, body, etag, true, callback);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logInfo("LPMSTidal", "addItemToPlaylists  error = " + e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        } else if (callback != null) {
            callback.onError(new Exception("get favorites url error"));
        }
    }

    /**
     * Parses a list reply in two shapes: an object with items goes through TidalPlayList, and
     * otherwise the text is read as a bare array of items with a header built from playItem.
     * Returns null when neither shape yields any item.
     */
    public LPPlayMusicList parsePlayList(TidalPlayItem playItem, String cacheUrl, String response) {
        TidalPlayList tidalPlayList = JsonUtils.fromJson(response, TidalPlayList.class);
        // A reply counts as the object shape only when it parses and its items field is not null.
        if (tidalPlayList != null && tidalPlayList.getItems() != null) {
            return tidalPlayList.getLPPlayMusicList(playItem, playItem.getLayoutType(), cacheUrl);
        } else {
            List<TidalPlayList.ItemsBean> parsedList = JsonUtils.fromJsonWithType(response, new TypeToken<List<TidalPlayList.ItemsBean>>() {
            });
            if (parsedList != null && !parsedList.isEmpty()) {
                LPPlayMusicList musicList = new LPPlayMusicList();
                TidalHeader header = new TidalHeader();
                header.setMediaSource("Tidal");
                header.setMediaType("SONGLIST-NETWORK");
                header.setHeadId(playItem.getTrackId());
                header.setHeadTitle(playItem.getTrackName());
                header.setSearchUrl(cacheUrl);
                header.setLayoutType(playItem.getLayoutType());
                header.setHeadType(playItem.getItemType());
                musicList.setHeader(header);
                musicList.setAccount(getAccount());
                List list = new ArrayList<>();
                int index = 0;
                for (int pos = 0; pos < parsedList.size(); pos++) {
                    TidalPlayList.ItemsBean itemsBean = parsedList.get(pos);
                    if (itemsBean != null) {
                        // Wrapper entries are unwrapped to their inner item or playlist; a video
                        // wrapper first relabels its inner item as "Music Video".
                        if (itemsBean.getItem() != null) {
                            if ("video".equals(itemsBean.getType())) {
                                itemsBean.getItem().setType("Music Video");
                            }
                            itemsBean = itemsBean.getItem();
                        } else if (itemsBean.getPlaylist() != null) {
                            itemsBean = itemsBean.getPlaylist();
                        }
                        // Keeps non-track items and streamable tracks, and keeps every track when
                        // the account is not restricted. index counts only the kept items, while
                        // realPos keeps the position in the reply. Example: items at positions 0,
                        // 1 and 2 with position 1 dropped give the third item index 1 and realPos
                        // 2.
                        if (!itemsBean.isTrackItem() || itemsBean.isAllowStreaming() || !isStreamingRestricted()) {
                            TidalPlayItem item = itemsBean.getTidalPlayItem(index++, cacheUrl);
                            item.setRealPos(pos);
                            // Child paths are nested under the parent's path, and under moods an
                            // extra /playlists segment is added and the playlists flag cleared.
                            // Example: parent path "moods" and child path "x" give
                            // "moods/x/playlists".
                            if ("moods".equalsIgnoreCase(playItem.getPath())) {
                                item.setPath(playItem.getPath() + "/" + item.getPath() + "/playlists");
                                item.setHasPlaylists(false);
                            } else {
                                item.setPath(playItem.getPath() + "/" + item.getPath());
                            }
                            // Children of genres get the Reveal layout with all four content flags
                            // cleared.
                            if ("genres".equalsIgnoreCase(playItem.getPath())) {
                                item.setLayoutType("Reveal");
                                item.setHasPlaylists(false);
                                item.setHasTracks(false);
                                item.setHasArtists(false);
                                item.setHasAlbums(false);
                            }
                            list.add(item);
                        }
                    }
                }
                musicList.setList(list);
                return musicList;
            }
        }
        return null;
    }

    /**
     * Posts the URL-encoded title without a session id or ETag, and fails with a fixed message
     * when the URL is empty.
     */
    public void createPlaylist(String name, PlaylistCreateCallback callback) {
        String createUrl = TidalUrls.createPlaylistUrl();
        if (!TextUtils.isEmpty(createUrl)) {
            try {
                // Example: the name "My List" gives the body "&title=My+List", since URLEncoder
                // turns spaces into plus signs.
                String body = "&title=" + URLEncoder.encode(name, "utf-8");
                postRequest(createUrl, body, "", false, callback);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(e);
                }
            }
        } else if (callback != null) {
            callback.onError(new Exception("get favorites url error"));
        }
    }

    /**
     * Plain DELETE with no session id and no ETag.
     */
    public void deleteFavorite(String favoriteType, String favoriteId, PlaylistCreateCallback callback) {
        String url = TidalUrls.deleteFavoriteUrl(favoriteType, favoriteId);
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("get deleteFavorites url error"));
            }
        } else {
            deleteRequest(url, "", false, callback);
        }
    }

    /**
     * Removes the entry at index from a playlist; needs a session id and forwards the playlist
     * ETag.
     */
    public void deletePlaylistItem(String playlistId, int index, String etag, PlaylistCreateCallback callback) {
        String url = TidalUrls.deletePlaylistItemUrl(playlistId, index);
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("get deleteFavorites url error"));
            }
        } else {
            deleteRequest(url, etag, true, callback);
        }
    }

    /**
     * DELETE sent with a session id and no ETag.
     */
    public void deleteFavoriteWithSession(String trackId, PlaylistCreateCallback callback) {
        String url = TidalUrls.deleteFavoriteSessionUrl(trackId);
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(new Exception("get favorites url error"));
            }
        } else {
            deleteRequest(url, "", true, callback);
        }
    }

    /**
     * Builds a form body whose key depends on the favorite type, matched case-insensitively:
     * trackIds, albumIds, artistIds, or uuids for playlists. Example: type "tracks" with ids "5,6"
     * gives "&trackIds=5%2C6". A type outside these four leaves the key empty, so the body is "&="
     * plus the ids.
     */
    public void addFavorites(String favoriteType, String itemIds, PlaylistCreateCallback callback) {
        String url = TidalUrls.addFavoritesUrl(favoriteType);
        if (!TextUtils.isEmpty(url)) {
            try {
                StringBuilder body = new StringBuilder();
                body.append("&");
                if ("tracks".equalsIgnoreCase(favoriteType)) {
                    body.append("trackIds");
                } else if ("albums".equalsIgnoreCase(favoriteType)) {
                    body.append("albumIds");
                } else if ("artists".equalsIgnoreCase(favoriteType)) {
                    body.append("artistIds");
                } else if ("playlists".equalsIgnoreCase(favoriteType)) {
                    body.append("uuids");
                }
                body.append("=");
                body.append(URLEncoder.encode(itemIds, "utf-8"));
                postRequest(url, body.toString(), "", false, callback);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logInfo("LPMSTidal", "favorites error = " + e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }

        } else if (callback != null) {
            callback.onError(new Exception("get favorites url error"));
        }
    }

    // Loads album tracks, other albums of the artist and similar albums in parallel.
    public void fetchAlbumDetail(final TidalPlayItem albumItem, final Context context, final PlaylistLoadCallback callback) {
        // One aggregator collects three results by slot: 1 for the album's tracks, 2 for the
        // artist's other albums and 3 for similar albums. Each request reports its slot once, with
        // null on failure.
        final TidalAlbumDetailResult albumDetailResult = new TidalAlbumDetailResult();
        // Pages through every track of the album, starting with no list.
        fetchTrackPages(albumItem, null, new PlaylistLoadCallback() {
            @Override
            public void onLoaded(List<LPPlayMusicList> resultList) {
                // A null or empty result becomes a null slot through onError.
                if (resultList != null && !resultList.isEmpty()) {
                    albumDetailResult.setResultByType(1, resultList.get(0), callback);
                } else {
                    onError(new Exception("null result"));
                }
            }

            @Override
            public void onError(Exception e) {
                albumDetailResult.setResultByType(1, null, callback);
            }
        });

        String path = "artists/" + albumItem.getArtistId() + "/albums";
        // Only 4 entries are fetched for these gallery previews, and albumsPagingUrl records the
        // paging URL for the same query on the list.
        getRequest(TidalUrls.apiUrl(TidalUrls.apiBase() + path, 0, 4), "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String params) {
                TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                if (tidalPlayList != null) {
                    // This section hangs off the album's artist item rather than the album itself.
                    LPPlayMusicList playMusicList = tidalPlayList.getLPPlayMusicList(albumItem.getArtistItem(), "Gallery",
                            getStringResource(context, "new_tidal_Other_Albums"), path, TidalUrls.albumsPagingUrl(albumItem.getArtistId(), 0, 4));
                    albumDetailResult.setResultByType(2, playMusicList, callback);
                } else {
                    onError(new Exception("getAllAlbumsByArtists error = " + data));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                albumDetailResult.setResultByType(2, null, callback);
            }
        });


        String path2 = "albums/" + albumItem.getTrackId() + "/similar";
        getRequest(TidalUrls.apiUrl(TidalUrls.apiBase() + path2, 0, 4), "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String params) {
                TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                if (tidalPlayList != null) {
                    LPPlayMusicList playMusicList = tidalPlayList.getLPPlayMusicList(albumItem, "Gallery",
                            getStringResource(context, "new_tidal_SIMILAR") + " " + getStringResource(context, "new_tidal_Albums"), path2, TidalUrls.similarPagingUrl(albumItem.getTrackId(), 0, 4));
                    albumDetailResult.setResultByType(3, playMusicList, callback);
                } else {
                    onError(new Exception("getAllAlbumsByArtists error = " + data));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                albumDetailResult.setResultByType(3, null, callback);
            }
        });


    }

    // Loads top tracks, albums, singles, biography and related artists in parallel.
    public void fetchArtistDetail(final TidalPlayItem artistItem, final Context context, final PlaylistLoadCallback callback) {
        // Five requests run in parallel and report into one aggregator by slot: 5 for top tracks
        // (50 entries), 2 for albums (4), 8 for EPs and singles (4), 0 for the biography and 3 for
        // related artists (4).
        final TidalArtistDetailResult albumDetailResult = new TidalArtistDetailResult();

        String path = "artists/" + artistItem.getTrackId() + "/toptracks";
        getRequest(TidalUrls.apiUrl(TidalUrls.apiBase() + path, 0, 50), "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String params) {
                TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                if (tidalPlayList != null) {
                    LPPlayMusicList playMusicList = tidalPlayList.getLPPlayMusicList(artistItem, "intact",
                            getStringResource(context, "new_tidal_Tracks"), path, TidalUrls.apiUrl(TidalUrls.apiBase() + path, 0, 50));
                    albumDetailResult.setResultByType(5, playMusicList, callback);
                } else {

                    onError(new Exception(" error = " + data));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                albumDetailResult.setResultByType(5, null, callback);
            }
        });

        String path2 = "artists/" + artistItem.getTrackId() + "/albums";
        getRequest(TidalUrls.apiUrl(TidalUrls.apiBase() + path2, 0, 4), "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String params) {
                TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                if (tidalPlayList != null) {
                    LPPlayMusicList playMusicList = tidalPlayList.getLPPlayMusicList(artistItem, "Gallery", getStringResource(context, "new_tidal_Albums"), path2, TidalUrls.albumsPagingUrl(artistItem.getTrackId(), 0, 4));
                    albumDetailResult.setResultByType(2, playMusicList, callback);
                } else {
                    onError(new Exception("getAllAlbumsByArtists error = " + data));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                albumDetailResult.setResultByType(2, null, callback);
            }
        });

        // Same artist albums endpoint as above, narrowed by the EPSANDSINGLES filter.
        String path4 = "artists/" + artistItem.getTrackId() + "/albums?filter=EPSANDSINGLES";
        getRequest(TidalUrls.apiUrl(TidalUrls.apiBase() + path4, 0, 4), "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String params) {
                TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                if (tidalPlayList != null) {
                    LPPlayMusicList playMusicList = tidalPlayList.getLPPlayMusicList(artistItem,
                            "Gallery", getStringResource(context, "new_tidal_Singles"), path4, TidalUrls.singlesPagingUrl(artistItem.getTrackId(), 0, 4));
                    albumDetailResult.setResultByType(8, playMusicList, callback);
                } else {
                    onError(new Exception("getArtistSingles error = " + data));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                albumDetailResult.setResultByType(8, null, callback);
            }
        });

        // The biography becomes a header-only list carrying the text, titled with the artist's
        // name.
        getRequest(TidalUrls.artistBioUrl(artistItem.getTrackId()), "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String params) {
                TidalArtistBio artistBio = JsonUtils.fromJson(data, TidalArtistBio.class);
                if (artistBio != null && !TextUtils.isEmpty(artistBio.getText())) {
                    LPPlayMusicList playMusicList = new LPPlayMusicList();
                    TidalHeader tidalHeader = new TidalHeader();
                    tidalHeader.setHeadTitle(artistItem.getTrackName());
                    tidalHeader.setHeadLessTitle(getStringResource(context, "new_tidal_Biography"));
                    tidalHeader.setArtistBio(artistBio.getText());
                    playMusicList.setHeader(tidalHeader);
                    albumDetailResult.setResultByType(0, playMusicList, callback);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                albumDetailResult.setResultByType(0, null, callback);
            }
        });

        String path3 = "artists/" + artistItem.getTrackId() + "/related";
        getRequest(TidalUrls.apiUrl(TidalUrls.apiBase() + path3, 0, 4), "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String params) {
                TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                if (tidalPlayList != null) {
                    LPPlayMusicList playMusicList = tidalPlayList.getLPPlayMusicList(artistItem, "Gallery", getStringResource(context, "new_tidal_SIMILAR"), path3, TidalUrls.relatedPagingUrl(artistItem.getTrackId(), 0, 4));
                    albumDetailResult.setResultByType(3, playMusicList, callback);
                } else {
                    onError(new Exception("getSimilarArtists error = " + data));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                albumDetailResult.setResultByType(3, null, callback);
            }
        });
    }

    /**
     * Reads the item itself through apiUrl with limit 0, takes its content flags from the first
     * element, then fires one request per flagged section: playlists, artists, albums and tracks.
     * Each section reports into a TidalMultipleData sized to the number of sections, under view
     * type 1, 3, 2 or 5. A failed first request or a reply with no elements reaches
     * callback.onError.
     */
    public void fetchMultipleData(final TidalPlayItem playItem, final Context context, final PlaylistLoadCallback callback) {
        getRequest(TidalUrls.apiUrl(playItem.getBaseUrl(), 0, 0), "", new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String params) {
                // First try the reply as an array; if that gives null, read it as a single object
                // and wrap it in a one-item list.
                List<TidalPlayList.ItemsBean> itemsBeanList = JsonUtils.fromJsonWithType(data, new TypeToken<List<TidalPlayList.ItemsBean>>() {
                });
                if (itemsBeanList == null) {
                    TidalPlayList.ItemsBean itemsBean = JsonUtils.fromJson(data, TidalPlayList.ItemsBean.class);
                    if (itemsBean != null) {
                        itemsBeanList = new ArrayList<>();
                        itemsBeanList.add(itemsBean);
                    }
                }
                List<String> list = new ArrayList<>();
                if (itemsBeanList != null && !itemsBeanList.isEmpty()) {
                    // Only the first element's flags decide which sections are loaded.
                    if (itemsBeanList.get(0).isHasPlaylists()) {
                        list.add("playlists");
                    }
                    if (itemsBeanList.get(0).isHasArtists()) {
                        list.add("artists");
                    }
                    if (itemsBeanList.get(0).isHasAlbums()) {
                        list.add("albums");
                    }
                    if (itemsBeanList.get(0).isHasTracks()) {
                        list.add("tracks");
                    }
                    String path = playItem.getPath();
                    String basePath = path;
                    // The element's own path is appended only when the item's path does not
                    // already contain it. Example: item path "genres" and element path "pop" give
                    // "genres/pop", then "genres/pop/albums" for the albums section.
                    if (!path.contains(itemsBeanList.get(0).getPath())) {
                        basePath = path + "/" + itemsBeanList.get(0).getPath();
                    }
                    final TidalMultipleData multipleData = new TidalMultipleData(list.size());
                    for (String item : list) {
                        // Playlists and albums load a preview of 4 entries; artists and tracks
                        // load 50.
                        int limit = 50;
                        if ("playlists".equalsIgnoreCase(item) || "albums".equalsIgnoreCase(item)) {
                            limit = 4;
                        }
                        String current = basePath + "/" + item;
                        final String url = TidalUrls.apiUrl((TidalUrls.apiBase() + current), 0, limit);
                        String layoutType = "Gallery";
                        // Only tracks use the intact layout; every other section uses Gallery.
                        if ("tracks".equals(item)) {
                            layoutType = "intact";
                        }
                        String topTitle;
                        int viewType;
                        if ("playlists".equalsIgnoreCase(item)) {
                            topTitle = getStringResource(context, "new_tidal_PLAYLISTS");
                            viewType = 1;
                        } else if ("artists".equalsIgnoreCase(item)) {
                            topTitle = getStringResource(context, "new_tidal_ARTISTS");
                            viewType = 3;
                        } else if ("albums".equalsIgnoreCase(item)) {
                            topTitle = getStringResource(context, "new_tidal_ALBUMS");
                            viewType = 2;
                        } else if ("tracks".equalsIgnoreCase(item)) {
                            topTitle = getStringResource(context, "new_tidal_TRACKS");
                            viewType = 5;
                        } else {
                            topTitle = "";
                            viewType = 0;
                        }
                        // Copied to finals so each anonymous callback captures the values of its
                        // own loop iteration.
                        final int finalPos = viewType;
                        final String finalTopTitle = topTitle;
                        final String finalCurrent = current;
                        final String finalUrl = url;
                        final String finalLayoutType = layoutType;
                        getRequest(url, "", new PlaylistCreateCallback() {
                            @Override
                            public void onSuccess(String data, String params) {
                                TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                                if (tidalPlayList != null) {
                                    LPPlayMusicList playMusicList = tidalPlayList.getLPPlayMusicList(playItem, finalLayoutType, finalTopTitle, finalCurrent, finalUrl);
                                    multipleData.setResultByType(finalPos, playMusicList, callback);
                                } else {
                                    onError(new Exception("getSimilarArtists error = " + data));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                multipleData.setResultByType(finalPos, null, callback);
                            }
                        });

                    }
                    // Returning here skips the error below, which fires only when the reply parsed
                    // to no elements.
                    return;
                }
                onError(new Exception("TidalHeader is null"));
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.logInfo("LPMSTidal", "getMultipleData  error = " + e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Loads one page of each requested my-music section in parallel. pos lists the types (1
     * playlists, 2 albums, 3 artists, 5 tracks) and sizes the TidalFavoriteResult. Any other type
     * gets the playlists path and title. Each request reports its type once, with null on failure.
     */
    public void fetchMyMusic(int offset, int limit, final Context context, final TidalResultCallback tidalResultCallback, int... pos) {
        final TidalFavoriteResult favoriteResult = new TidalFavoriteResult(pos.length);
        for (final int type : pos) {
            String path = TidalUrls.myMusicPath("playlists");
            String topTitle = getStringResource(context, "new_tidal_Playlists");
            String layoutType = "intact";
            // Only albums use the Gallery layout; the other types stay intact.
            if (type == 2) {
                path = TidalUrls.myMusicPath("albums");
                topTitle = getStringResource(context, "new_tidal_Albums");
                layoutType = "Gallery";
            } else if (type == 5) {
                path = TidalUrls.myMusicPath("tracks");
                topTitle = getStringResource(context, "new_tidal_Tracks");
            } else if (type == 3) {
                path = TidalUrls.myMusicPath("artists");
                topTitle = getStringResource(context, "new_tidal_Artists");
            }
            final String sPath = path;
            final String sTopTitle = topTitle;

            final String finalLayoutType = layoutType;
            // Type 1 replaces this with the date-sorted playlists URL below; every other type,
            // unknown ones included, uses this generic URL ordered by DATE.
            String url = TidalUrls.pagedUrl(TidalUrls.apiBase() + path, "DATE", offset, limit);
            if (type == 1) {
                url = TidalUrls.playlistsByDateUrl(offset, limit);
            }
            final String finalUrl = url;
            // The parent item carries the type as both its item type and its my-music type;
            // buildMyMusicUrl reads the my-music type when this item is paged.
            final TidalPlayItem tidalPlayItem = new TidalPlayItem();
            tidalPlayItem.setTrackName(sTopTitle);
            tidalPlayItem.setPath(sPath);
            tidalPlayItem.setItemType(type);
            tidalPlayItem.setLayoutType(finalLayoutType);
            tidalPlayItem.setMyMusicType(type);
            getRequest(finalUrl, "", new PlaylistCreateCallback() {
                @Override
                public void onSuccess(String data, String params) {
                    TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                    if (tidalPlayList != null) {
                        LPPlayMusicList playMusicList = tidalPlayList.getLPPlayMusicList(tidalPlayItem, finalLayoutType, finalUrl);
                        favoriteResult.setResultByType(type, playMusicList, tidalResultCallback);
                    } else {
                        onError(new Exception("error = " + data));
                    }
                }

                @Override
                public void onError(Exception e) {
                    favoriteResult.setResultByType(type, null, tidalResultCallback);
                }
            });
        }
    }


    // Delivers the cached pages first, then the pages fetched from the network.
    public void fetchUserPlaylists(TidalPlayItem myMusicItem, String addTrackIds, PlaylistLoadCallback callback) {
        // The user id prefixes every cache key, keeping each user's cached pages apart.
        LPAccount account = getAccount();
        String userId = account.getUserId();
        // Both passes start at offset 0 with no list and share one callback, so callers may
        // receive onLoaded twice. The cached pass runs on the executor at once, while the network
        // pass first waits for a token.
        fetchPlaylistPagesCached(myMusicItem, addTrackIds, userId, null, 0, callback);
        fetchPlaylistPages(myMusicItem, addTrackIds, userId, null, 0, callback);
    }
}
