/*
 * Runs a music-catalog client through one shared instance, and init must run first: it stores the
 * context, opens the database and creates the response cache that later calls use. Browse, search,
 * favourites, home and artist-album lookups all go through loadBrowseData. It answers from a
 * per-user cache while an entry is fresh and otherwise fetches and hands the reply to
 * BrowseNodeCallback. Thumb rating and status requests go to ThumbRatingCallback and
 * ThumbStatusCallback, which refresh the token on a first 401 and call back into this class to
 * send again. prepareFastPlay resolves play URLs for the current and next track through
 * FastPlayResolver before handing the playlist on.
 */
package amazon.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;
import com.zentalia.linkplayamazonmusicsdk.model.AMUserInfo;
import com.zentalia.linkplayamazonmusicsdk.model.BelreNoFavoriteResult;
import com.zentalia.linkplayamazonmusicsdk.model.BelreNoGenreSearchResult;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.linkplayamazonmusicsdk.model.PrimeMusicCacheItem;
import com.zentalia.linkplayamazonmusicsdk.model.TrackDefintionInfo;
import com.zentalia.linkplayamazonmusicsdk.model.TrackInstancesItem;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listener.AlbumLookupCallback;
import listener.AmazonSearchListener;
import listener.AuthListener;
import callback.FavoriteResultCallback;
import listener.MusicListCallback;
import listener.PlaylistCallback;
import listener.TextCallback;

import amazon.music2.AmazonAuthManager;
import amazon.music2.AuthWebViewClient;

import ellator.AmazonHttpManager;
import ellator.BelreNoDbHelper;
import ellator.AmazonPlayListBuilder;
import ellator.AmazonUrls;
import ellator.PrimeMusicCacheDao;
import ellator.TimeUtils;

import app.http.HttpClient2;
import app.http.HttpResponse2;
import app.locale2.CryptoUtils;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import app.music2.ActionCallback;

import org.json.JSONObject;

public class BelreNoManager {

    private boolean notifyEnabled;
    private boolean threeDEnabled;
    private boolean hdEnabled;
    private boolean autoPlayEnabled;
    /**
     * Set by init and handed out by getConfig; null until init runs.
     */
    private ActionCallback config;

    /**
     * Matched with equals against exactly "HD" and "3D", so case matters; a null or empty list
     * means neither feature is present.
     */
    private List<String> features; // 特性，例如 HD, 3D

    private static BelreNoManager instance;

    private Context context;
    /**
     * Static, so every init call replaces it for all users of the class; null until init runs.
     */
    public static SQLiteDatabase database;
    /**
     * Package-visible so BrowseNodeCallback can save responses into it. loadBrowseData uses it
     * directly, so init must come before any browse request; only clearCache checks it for null.
     */
    PrimeMusicCacheDao cache;

    // 正在执行 Like / Dislike 的 URL，避免重复请求
    String pendingThumbUrl = null;

    private BelreNoManager() {
    }

    final String userScopedKey(String url) {
        return getAccount().getUserId() + url;
    }

    /**
     * Builds a one-item list holding only a settings entry, which loadHome sends when the home
     * fetch fails or needs login. Collections.singletonList is fixed-size, so nothing can be
     * appended to this list the way loadHome appends to fetched lists.
     */
    private LPPlayMusicList buildSettingsList() {
        LPPlayMusicList playMusicList = new LPPlayMusicList();
        playMusicList.setAccount(getAccount());

        LPPlayHeader playHeader = new AmazonPlayHeader();
        playHeader.setHeadTitle("Amazon music Setting");
        playHeader.setHeadId("Amazon music Setting");
        playMusicList.setHeader(playHeader);

        AmazonPlayItem itemSetting = new AmazonPlayItem();
        itemSetting.setSettingItem(true);

        playMusicList.setList(Collections.singletonList(itemSetting));
        return playMusicList;
    }


    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one. The
     * instance holds no context, database or cache until init is called.
     */
    public static synchronized BelreNoManager getInstance() {
        if (instance == null) {
            instance = new BelreNoManager();
        }
        return instance;
    }

    /**
     * Fetches a URL and passes only a 200 body to callback.onSuccess. A null response, any other
     * status code and a transport error all end in callback.onError with no argument, so the
     * caller cannot tell these cases apart. The fast-play path uses it to load track JSON.
     */
    final void fetchUrlText(String url, TextCallback callback) {
        AmazonHttpManager.getInstance().fetch(url, new HttpClient2.ResultCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                callback.onError();
            }

            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    callback.onError();
                    return;
                }
                HttpResponse2 response = (HttpResponse2) o;
                if (response.code == 200) {
                    try {
                        String string = response.bodyText;
                        callback.onSuccess(string);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError();
                    }
                } else {
                    // Any other status code is routed through this same onError, which logs it and
                    // reports the failure.
                    onError(new Exception());
                }

            }
        });
    }

    /**
     * Merges playback details from a track JSON into originalItem and returns that same object on
     * every path, so the caller's item changes in place. The "result" value, with '#' removed
     * (e.g. #t1 gives t1), names an entry in trackInstances. That entry's trackDefinition, also
     * stripped of '#', names an entry in trackDefinitions whose audio block supplies the expiry,
     * headers and play URL. A missing key or parse failure returns the item as it stands at that
     * point.
     */
    final AmazonPlayItem applyTrackJson(String trackJsonString, AmazonPlayItem originalItem) {
        try {
            JSONObject jsonObject = new JSONObject(trackJsonString);
            // isNull is true both for a missing key and for a JSON null, so either gives an empty
            // id and an early return.
            String trackId = jsonObject.isNull("result") ? "" : jsonObject.getString("result").replace("#", "");

            if (TextUtils.isEmpty(trackId)) {
                return originalItem;
            }

            JSONObject trackDefinitions = jsonObject.isNull("trackDefinitions") ? null : jsonObject.getJSONObject("trackDefinitions");
            JSONObject trackInstances = jsonObject.isNull("trackInstances") ? null : jsonObject.getJSONObject("trackInstances");
            if (trackInstances == null || trackInstances.isNull(trackId)) {
                return originalItem;
            }

            TrackInstancesItem trackInstancesItem = JsonUtils.fromJson(trackInstances.getJSONObject(trackId).toString(), TrackInstancesItem.class);
            if (trackInstancesItem == null) {
                return originalItem;
            }

            // Set before the definition lookup, so an item whose definition is missing keeps this
            // value when the catch returns it.
            originalItem.setPlaybackEventCollector(trackInstancesItem.getPlaybackEventCollector());

            String definitionId = trackInstancesItem.getTrackDefinition().replace("#", "");
            // A null trackDefinitions or a missing definition key throws here and lands in the
            // catch, leaving the item with only the event collector applied.
            TrackDefintionInfo trackDefintionInfo = JsonUtils.fromJson(trackDefinitions.getJSONObject(definitionId).toString(), TrackDefintionInfo.class);
            if (trackDefintionInfo != null && trackDefintionInfo.getAudio() != null) {
                originalItem.setExpires(trackDefintionInfo.getAudio().getExpires());
                // Headers are stored as a serialized JSON string rather than as a map.
                originalItem.setHeaders(JsonUtils.toJson5(trackDefintionInfo.getAudio().getHeaders()));
                originalItem.setPlayUrl(trackDefintionInfo.getAudio().getUri());
            }

            return originalItem;
        } catch (Exception e) {
            e.printStackTrace();
            return originalItem;
        }
    }

    /**
     * Stores the context used by getPreferences and getTokenDescription, opens the shared database
     * and creates a fresh cache object; calling it again replaces all three.
     */
    public void init(Context context, ActionCallback config) {
        this.context = context;
        database = BelreNoDbHelper.getDatabase(context);
        cache = new PrimeMusicCacheDao();
        this.config = config;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * True only when HD is both present in features and switched on, and 3D is both present and
     * switched on.
     */
    public boolean isAllFeaturesEnabled() {
        return isHdPlayable() && hasThreeD() && isThreeDEnabled();
    }

    public boolean isHdPlayable() {
        return hasHd() && isHdEnabled();
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    /**
     * Linear scan with an exact, case-sensitive match, so "3d" would not count.
     */
    public boolean hasThreeD() {
        if (features != null && !features.isEmpty()) {
            for (String feature : features) {
                if ("3D".equals(feature)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasHd() {
        if (features != null && !features.isEmpty()) {
            for (String feature : features) {
                if ("HD".equals(feature)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Prepares a WebView for the sign-in page. Script and DOM storage are turned on, focus is
     * requested so the page can take typed input, and page events go to an AuthWebViewClient built
     * with authListener.
     */
    public void setupWebView(WebView webview, AuthListener authListener) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webview.requestFocus();
        webview.requestFocusFromTouch();

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webview.setWebViewClient(new AuthWebViewClient(authListener));
    }

    /**
     * Treats its argument as the search keyword, whatever the parameter name says. It is
     * URL-encoded as UTF-8 and appended to the base URL's search path, e.g. "a b" becomes
     * search/?keywords=a+b. If encoding fails, the raw text is used unchanged.
     */
    public void search(String url, MusicListCallback callback) {
        try {
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String targetUrl = AmazonUrls.baseUrl + "search/?keywords=" + url;
        getBrowseData(targetUrl, null, callback);
    }

    /**
     * Runs search and sorts the result into a BelreNoGenreSearchResult. Each top-level item with
     * raw result text is re-parsed into its child list. Within either of the two named sections,
     * each child is parsed once more and placed in the field chosen by its parse label. Empty
     * results, failures and login requests all reach listener.onFailed.
     */
    public void searchCatalog(String keyword, AmazonSearchListener listener) {

        search(keyword, new MusicListCallback() {
            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onFailed(e);
                }
            }

            @Override
            public void onSuccess(LPPlayMusicList lpPlayMusicList) {
                // A missing or empty list counts as failure with message "empty", so callers get
                // onFailed rather than an empty result object.
                if (lpPlayMusicList == null || lpPlayMusicList.getList() == null || lpPlayMusicList.getList().isEmpty()) {
                    if (listener != null) {
                        listener.onFailed(new Exception("empty"));
                    }
                    return;
                }
                BelreNoGenreSearchResult belreNoGenreSearchResult = new BelreNoGenreSearchResult();

                for (LPPlayItem lpPlayItem : lpPlayMusicList.getList()) {
                    if (lpPlayItem instanceof AmazonPlayItem) {
                        AmazonPlayItem sectionGroupItem = (AmazonPlayItem) lpPlayItem;
                        // Items without raw result text have nothing to re-parse and are skipped.
                        if (TextUtils.isEmpty(sectionGroupItem.getNowResult())) {
                            continue;
                        }
                        LPPlayMusicList sectionGroupPlayList = AmazonPlayListBuilder.getInstance().buildPlayMusicList(sectionGroupItem.getCurrentSearchUrl(), sectionGroupItem.getNowResult(), sectionGroupItem.getParseLab());
                        if (sectionGroupPlayList == null || sectionGroupPlayList.getList() == null || sectionGroupPlayList.getList().isEmpty()) {
                            continue;
                        }
                        // Catalog section: the catalog_ labels fill album, station, artist,
                        // playlist and song. An unmatched label is ignored, and a later child with
                        // the same label overwrites an earlier one.
                        if ("Amazon Music".equalsIgnoreCase(sectionGroupItem.getTrackName())) {
                            for (LPPlayItem childItem : sectionGroupPlayList.getList()) {
                                if (childItem instanceof AmazonPlayItem) {
                                    AmazonPlayItem childAmazonPlayItem = (AmazonPlayItem) childItem;
                                    if ("catalog_albums_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.album = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    } else if ("catalog_stations_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.station = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    } else if ("catalog_artists_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.artist = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    } else if ("catalog_playlists_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.playlist = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    } else if ("catalog_tracks_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.song = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    }
                                }
                            }

                        } else if ("My Music".equalsIgnoreCase(sectionGroupItem.getTrackName())) {
                            // Library section: the same five kinds, matched on the library_
                            // labels, fill the myMusic fields.
                            for (LPPlayItem childItem : sectionGroupPlayList.getList()) {
                                if (childItem instanceof AmazonPlayItem) {
                                    AmazonPlayItem childAmazonPlayItem = (AmazonPlayItem) childItem;
                                    if ("library_albums_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.myMusicAlbum = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    } else if ("library_stations_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.myMusicStation = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    } else if ("library_artists_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.myMusicArtist = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    } else if ("library_playlists_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.myMusicPlaylist = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    } else if ("library_tracks_search_desc".equalsIgnoreCase(childAmazonPlayItem.getParseLab())) {
                                        belreNoGenreSearchResult.myMusicSong = AmazonPlayListBuilder.getInstance().buildPlayMusicList(childAmazonPlayItem.getCurrentSearchUrl(), childAmazonPlayItem.getNowResult(), childAmazonPlayItem.getParseLab());
                                    }
                                }
                            }
                        }


                    }
                }
                // Reached even when no section matched, so the result can have every field null.
                listener.onSuccess(belreNoGenreSearchResult);

            }

            @Override
            public void onFailure(String s) {
                if (listener != null) {
                    listener.onFailed(new Exception(s));
                }
            }

            @Override
            public void onAuthRequired(int i) {
                if (listener != null) {
                    listener.onFailed(new Exception("need login"));
                }
            }
        });
    }

    /**
     * Starts as a first attempt, so a 401 may still lead to one token refresh and a re-send.
     */
    public void sendThumbRating(String url, String thumbRating, String trackPosition, MusicListCallback callback) {
        sendThumbRating(url, thumbRating, trackPosition, callback, false);
    }

    /**
     * retried true is the re-send after a token refresh: a further 401 goes to the callback.
     */
    void sendThumbRating(String url, String thumbRating, String trackPosition, MusicListCallback callback, boolean retried) {
        // Locks the manager so checking and setting pendingThumbUrl happen as one step, and two
        // threads rating at once cannot both pass the check.
        synchronized (this) {

            DebugLog.logDebug("LPMSBelreNo", "sendThumbStatus url = " + url);
            // Any URL containing "https" also contains "http", so in effect a URL only needs
            // "http" somewhere. Anything else is rejected through onError without a request.
            if (TextUtils.isEmpty(url) || (!url.contains("http") && !url.contains("https"))) {
                if (callback != null) {
                    callback.onError(new Exception("error url = " + url));
                }
                return;
            }

            // While a rating request is in flight, further calls return silently with no callback.
            // ThumbRatingCallback clears the field on success or error, and
            // RetryThumbRatingCallback clears it before its re-send.
            if (!TextUtils.isEmpty(pendingThumbUrl)) {
                return;
            }
            pendingThumbUrl = url;

            // thumbRating and the wall-clock time go in as quoted strings, while trackPosition is
            // inserted bare as a JSON number. For example, rating up and position 42 give
            // {"thumbRating":"up","trackPosition": 42,...}. Values are not escaped, so they must
            // not contain quotes.
            String json = String.format("{\"thumbRating\":\"%s\",\"trackPosition\": %s,\"wallClockTime\": \"%s\"}",
                    thumbRating,
                    trackPosition + "",
                    TimeUtils.getWallClockTime());
            AmazonHttpManager.getInstance().postJson(url, json, new ThumbRatingCallback(this, callback, url, thumbRating, trackPosition, retried));

        }

    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setThreeDEnabled(boolean threeDEnabled) {
        this.threeDEnabled = threeDEnabled;
    }

    public void setHdEnabled(boolean hdEnabled) {
        this.hdEnabled = hdEnabled;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list change what hasHd and
     * hasThreeD report.
     */
    public void setFeatures(List<String> features) {
        this.features = features;
    }

    /**
     * Does nothing before init, because the cache does not exist yet.
     */
    public void clearCache() {
        if (cache != null) {
            cache.clearCache();
        }
    }

    public LPPlayMusicList buildPlayList(AmazonPlayHeader lpPlayHeader, AmazonPlayItem amazonPlayItem, boolean fatherPlay) {
        LPPlayMusicList lpPlayMusicList = new LPPlayMusicList();
        LPPlayHeader cloneHeader = JsonUtils.fromJson(JsonUtils.toJson5(lpPlayHeader), AmazonPlayHeader.class);
        if (cloneHeader != null && amazonPlayItem != null) {

            // Set first from the item's current search URL; for items whose type is not 5 it is
            // overwritten just below by the track URL.
            cloneHeader.setSearchUrl(amazonPlayItem.getCurrentSearchUrl());

            if (amazonPlayItem.getItemType() != 5) {
                cloneHeader.setHeadTitle(amazonPlayItem.getTrackName());
                String itemUrl = amazonPlayItem.getTrackUrl();
                if (!TextUtils.isEmpty(itemUrl) && !itemUrl.endsWith("/")) {
                    itemUrl = itemUrl + "/";
                }
                cloneHeader.setSearchUrl(itemUrl);
                cloneHeader.setImageUrl(amazonPlayItem.getTrackImage());
                cloneHeader.setHeadType(amazonPlayItem.getItemType());
                if (!amazonPlayItem.isHavChild() && amazonPlayItem.isPlayNode()) {
                    cloneHeader.setHeadType(4);
                }
            }

            AmazonPlayItem playItem = amazonPlayItem;
            // The copied header's type is still the original one here, because the branch above
            // skips type-5 items; in this case the header's father item becomes the one played.
            if (fatherPlay && amazonPlayItem.getItemType() == 5 && cloneHeader.getHeadType() != 5) {
                AmazonPlayItem fatherPlayItem = lpPlayHeader.getFatherPlayItem();
                if (fatherPlayItem != null) {
                    cloneHeader.setHeadTitle(fatherPlayItem.getTrackName());
                    cloneHeader.setHeadType(fatherPlayItem.getItemType());
                    cloneHeader.setImageUrl(fatherPlayItem.getTrackImage());
                }
                // A missing father leaves the header as copied and makes the list's only entry
                // null.
                playItem = fatherPlayItem;
            }

            lpPlayMusicList.setHeader(cloneHeader);
            // The index comes from the original item even when the father item is the one played.
            lpPlayMusicList.setIndex(amazonPlayItem.getCurrentPosition());
            amazonPlayItem = playItem;
        }

        // When the header copy fails or the item is null, the list has no header and holds the
        // item as given, possibly null.
        List<LPPlayItem> playItems = new ArrayList<>();
        playItems.add(amazonPlayItem);
        lpPlayMusicList.setList(playItems);
        lpPlayMusicList.setAccount(BelreNoManager.getInstance().getAccount());
        return lpPlayMusicList;
    }

    /**
     * Builds a new account object on every call from the stored token and user info. The user id
     * starts as a prefix plus CryptoUtils.randomHex() and is replaced by the stored user id when
     * that is non-empty. Token fields stay unset when no token is stored.
     */
    public LPAccount getAccount() {
        LPAccount account = new LPAccount();
        account.setSource("Prime");
        account.setUserId("amazon_music" + CryptoUtils.randomHex());
        AMTokenInfo amTokenInfo = AmazonAuthManager.getTokenInfo();
        if (amTokenInfo != null) {
            account.setToken(amTokenInfo.getAccess_token());
            account.setRefreshToken(amTokenInfo.getRefresh_token());
            account.setExpiredIn(amTokenInfo.getExpires_in());
        }
        AMUserInfo amUserInfo = AmazonAuthManager.getUserInfo();
        if (amUserInfo != null) {
            if (!TextUtils.isEmpty(amUserInfo.getUser_id())) {
                account.setUserId(amUserInfo.getUser_id());
            }
            account.setUserName(amUserInfo.getName());
        }
        return account;
    }

    /**
     * Assembles a colon-separated command string with the user id, the access and refresh tokens
     * each passed through CryptoUtils.encryptWithKey with publicKey, and the expiry. Every '+' is
     * then written as %2B, because form-URL decoding would read a bare '+' as a space; e.g. a+b
     * becomes a%2Bb. Uses context, so init must have run.
     */
    public String getTokenDescription(String publicKey) {
        LPAccount account = BelreNoManager.getInstance().getAccount();
        String tokenDescription = "setPrimeToken:username=" + account.getUserId() +
                ":token=" + CryptoUtils.encryptWithKey(publicKey, account.getToken(), context) +
                ":refreshToken=" + CryptoUtils.encryptWithKey(publicKey, account.getRefreshToken(), context) +
                ":expires_in=" + account.getExpiredIn();

        tokenDescription = tokenDescription.replace("+", "%2B");

        return tokenDescription;
    }


    public boolean isThreeDEnabled() {
        return threeDEnabled;
    }

    /**
     * Starts a browse as a first attempt; the false flag lets BrowseNodeCallback retry once on a
     * 5xx or refresh the token once on a 401.
     */
    public void getBrowseData(String url, String lab, MusicListCallback musicListCallback) {
        loadBrowseData(false, url, lab, musicListCallback);
    }

    /**
     * Serves url from the cache when a fresh entry exists and otherwise fetches it; a cache hit is
     * parsed with this call's url and lab. saveTime is in epoch seconds and cacheTime is the
     * max-age value, so an entry saved at 1000 with cacheTime 300 is used through second 1299 and
     * refetched from 1300. A parse error in the stored numbers is logged and falls through to a
     * fetch.
     */
    public void loadBrowseData(boolean isRetry, String url, String lab, MusicListCallback musicListCallback) {
        DebugLog.logError("LPMSBelreNo", "getBrowseNodeData = " + url + " lab = " + lab);

        boolean hasLocalDataCache = cache.hasCache(userScopedKey(url));
        if (hasLocalDataCache) {
            try {
                PrimeMusicCacheItem primeMusicCacheItem = cache.getCache(userScopedKey(url));
                if (primeMusicCacheItem != null) {
                    long saveTime = Long.parseLong(primeMusicCacheItem.getSaveTime());
                    long outTime = System.currentTimeMillis() / 1000 - saveTime;
                    // Spaces are stripped because the stored value is cut from the header after
                    // '=' and may carry them, e.g. "= 300" reads as 300.
                    long cacheTime = Long.parseLong(primeMusicCacheItem.getCacheTime().replace(" ", ""));
                    if (outTime < cacheTime) {
                        String loaddata = primeMusicCacheItem.getLoaddata();
                        if (musicListCallback != null) {
                            musicListCallback.onSuccess(AmazonPlayListBuilder.getInstance().buildPlayMusicList(url, loaddata, lab));
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                DebugLog.logDebug("getPrimeBaseData", "e)=" + e);
                e.printStackTrace();
            }
        }
        // isRetry travels into the callback, so a chain started with false gets at most one 5xx
        // repeat or one token refresh.
        AmazonHttpManager.getInstance().fetch(url, new BrowseNodeCallback(this, musicListCallback, lab, isRetry, url));
    }

    /**
     * Parses a body already in hand and passes it on with no cache or network step; with a null
     * callback nothing happens.
     */
    public void deliverParsedData(String requestUrl, String lab, String responseBody, MusicListCallback musicListCallback) {
        if (musicListCallback != null) {
            musicListCallback.onSuccess(AmazonPlayListBuilder.getInstance().buildPlayMusicList(requestUrl, responseBody, lab));
        }
    }

    /**
     * Fills the header's fast-play list with the current item and, when the next item is also type
     * 5, the next item. New play URLs are fetched only when the current URL expires within five
     * minutes; otherwise both items are added as they are. A null list, a current item that is
     * null or not type 5, or a header that is not an AmazonPlayHeader is handed back untouched.
     */
    public void prepareFastPlay(LPPlayMusicList sourceList, AmazonPlayItem currentItem, AmazonPlayItem nextItem, PlaylistCallback callback) {
        if (sourceList == null || currentItem == null || currentItem.getItemType() != 5) {
            callback.onPlaylistReady(sourceList);
            return;
        }

        final AmazonPlayHeader header = sourceList.getHeader() instanceof AmazonPlayHeader ? (AmazonPlayHeader) sourceList.getHeader() : null;

        if (header == null) {
            callback.onPlaylistReady(sourceList);
            return;
        }

        // Stays 0 when expires is missing or cannot be parsed, which counts as expiring and forces
        // a refetch.
        long expireTime = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z", Locale.US);
            // The trailing Z is rewritten as " UTC" so that the pattern's Z zone field, which
            // follows a space, can parse it.
            String expires = currentItem.getExpires().replace("Z", " UTC");
            Date expireDate = simpleDateFormat.parse(expires);
            expireTime = expireDate.getTime() - System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new list is attached to the header before any fetch, so the resolvers append into the
        // list the header already holds, and the caller sees the results through sourceList.
        final List<AmazonPlayItem> fastPlayItems = new ArrayList<>();
        header.setFastPlayItems(fastPlayItems);

        // 1000 * 60 * 5 is five minutes in milliseconds. With a track URL present, 240000 ms left
        // triggers a refetch and 360000 ms left does not.
        if (expireTime <= 1000 * 60 * 5 && !TextUtils.isEmpty(currentItem.getTrackUrl())) {
            fetchUrlText(currentItem.getTrackUrl(), new FastPlayResolver(this, fastPlayItems, currentItem, nextItem, callback, sourceList));
        } else {
            fastPlayItems.add(currentItem);
            if (nextItem != null && nextItem.getItemType() == 5) {
                fastPlayItems.add(nextItem);
            }
            callback.onPlaylistReady(sourceList);
        }
    }

    /**
     * Starts one browse request per requested type without waiting between them, each to the base
     * URL plus that type's path. Every outcome is passed to setResultByPath, with failures of any
     * kind as null. The result object is sized to the number of types, and BelreNoFavoriteResult
     * decides when favoriteCallback is called.
     */
    public void loadFavoriteResults(FavoriteResultCallback favoriteCallback, int... favoriteTypes) {
        BelreNoFavoriteResult belreNoFavoriteResult = new BelreNoFavoriteResult(favoriteTypes.length);
        for (int type : favoriteTypes) {
            getBrowseData(AmazonUrls.baseUrl + belreNoFavoriteResult.getPaths(type), "", new MusicListCallback() {
                @Override
                public void onError(Exception e) {
                    belreNoFavoriteResult.setResultByPath(type, null, favoriteCallback);
                }

                @Override
                public void onSuccess(LPPlayMusicList lpPlayMusicList) {
                    belreNoFavoriteResult.setResultByPath(type, lpPlayMusicList, favoriteCallback);
                }

                @Override
                public void onFailure(String s) {
                    belreNoFavoriteResult.setResultByPath(type, null, favoriteCallback);
                }

                @Override
                public void onAuthRequired(int i) {
                    belreNoFavoriteResult.setResultByPath(type, null, favoriteCallback);
                }
            });
        }

    }

    public boolean isHdEnabled() {
        return hdEnabled;
    }

    /**
     * Loads the home page from the base URL and appends a settings entry to a successful list
     * before passing it on. On a transport error or a login request the caller first gets onError
     * or onAuthRequired and then also onSuccess with the settings-only list, so settings stay
     * reachable. onFailure is passed through alone.
     */
    public void loadHome(MusicListCallback callback) {
        getBrowseData(AmazonUrls.baseUrl, null, new MusicListCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                    callback.onSuccess(buildSettingsList());
                }
            }

            @Override
            public void onSuccess(LPPlayMusicList lpPlayMusicList) {
                if (callback != null) {
                    if (lpPlayMusicList != null && lpPlayMusicList.getList() != null) {
                        AmazonPlayItem itemSetting = new AmazonPlayItem();
                        itemSetting.setSettingItem(true);
                        // Appends to the list returned by the parser, so that list must be
                        // mutable.
                        lpPlayMusicList.getList().add(itemSetting);
                    }

                    callback.onSuccess(lpPlayMusicList);
                }
            }

            @Override
            public void onFailure(String s) {
                if (callback != null) {
                    callback.onFailure(s);
                }
            }

            @Override
            public void onAuthRequired(int i) {
                if (callback != null) {
                    callback.onAuthRequired(i);
                    callback.onSuccess(buildSettingsList());
                }

            }
        });
    }

    public ActionCallback getConfig() {
        return config;
    }

    /**
     * Returns null until init has set the context.
     */
    public SharedPreferences getPreferences() {
        if (context != null) {
            return context.getSharedPreferences("Amazon_Music_Data", Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Rejects a URL without "http" through onError, with no request and no retry. Otherwise it
     * fetches the URL, and ThumbStatusCallback uses isRetry to decide whether a failure gets one
     * more attempt.
     */
    public void getThumbStatus(String url, boolean isRetry, MusicListCallback musicListCallback) {
        DebugLog.logDebug("LPMSBelreNo", "getThumbStatus url = " + url);
        if (TextUtils.isEmpty(url) || (!url.contains("http") && !url.contains("https"))) {
            if (musicListCallback != null) {
                musicListCallback.onError(new Exception("error url = " + url));
            }
            return;
        }
        AmazonHttpManager.getInstance().fetch(url, new ThumbStatusCallback(this, musicListCallback, url, isRetry));
    }

    /**
     * Two steps. The track lookup reports the artist through onArtistClick; a null callback or a
     * true return continues to the artist page. The first item whose track name equals the track's
     * album name exactly is passed to onAlbumClick. If nothing matches, onAlbumClick gets null.
     */
    public void findArtistAlbum(final String entryId, final AlbumLookupCallback callback) {

        // Step one fetches the track page for entryId; only the first item of the result is used.
        getBrowseData(AmazonUrls.getTrackUrl(entryId), "", new MusicListCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onArtistClick(null);
                }
            }

            @Override
            public void onSuccess(LPPlayMusicList lpPlayMusicList) {
                if (lpPlayMusicList != null && lpPlayMusicList.getList() != null && !lpPlayMusicList.getList().isEmpty()) {

                    LPPlayItem lpPlayItem = lpPlayMusicList.getList().get(0);
                    if (lpPlayItem instanceof AmazonPlayItem) {
                        final AmazonPlayItem item = (AmazonPlayItem) lpPlayItem;
                        // Returning false from onArtistClick stops here, and onAlbumClick is never
                        // called.
                        if (callback == null || callback.onArtistClick(item.getArtist())) {
                            // Step two: the artist page is the artists base URL plus the artist id
                            // and a trailing slash.
                            getBrowseData(AmazonUrls.getArtistsUrl() + item.getArtistId() + "/", "", new MusicListCallback() {
                                @Override
                                public void onError(Exception e) {
                                    if (callback != null) {
                                        callback.onAlbumClick(null);
                                    }
                                }

                                @Override
                                public void onSuccess(LPPlayMusicList lpPlayMusicList) {
                                    if (lpPlayMusicList == null
                                            || lpPlayMusicList.getList() == null
                                            || lpPlayMusicList.getList().isEmpty()) {
                                        // An empty artist page is treated like a miss and reaches
                                        // onAlbumClick(null) through onError.
                                        onError(new Exception("get album error"));
                                        return;
                                    }
                                    for (LPPlayItem lpPlayItem : lpPlayMusicList.getList()) {
                                        if (lpPlayItem == null) {
                                            continue;
                                        }
                                        // TextUtils.equals is also true when both names are null,
                                        // so an item with no name matches a track with no album
                                        // name.
                                        if (TextUtils.equals(item.getAlbumName(), lpPlayItem.getTrackName()) && lpPlayItem instanceof AmazonPlayItem) {
                                            if (callback != null) {
                                                callback.onAlbumClick((AmazonPlayItem) lpPlayItem);
                                            }
                                            return;
                                        }
                                    }
                                    onError(new Exception("get album error"));
                                }

                                @Override
                                public void onFailure(String s) {
                                    if (callback != null) {
                                        callback.onAlbumClick(null);
                                    }
                                }

                                @Override
                                public void onAuthRequired(int i) {
                                    if (callback != null) {
                                        callback.onAlbumClick(null);
                                    }
                                }
                            });
                        }

                    } else {
                        if (callback != null) {
                            callback.onArtistClick(null);
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onArtistClick(null);
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                if (callback != null) {
                    callback.onArtistClick(null);
                }
            }

            @Override
            public void onAuthRequired(int i) {
                if (callback != null) {
                    callback.onArtistClick(null);
                }
            }
        });
    }


}
