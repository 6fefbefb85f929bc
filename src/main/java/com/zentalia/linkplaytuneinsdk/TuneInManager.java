/*
 * Singleton facade that callers use to sign in, read and change favorites, search, and log out
 * against a remote music API. init must run first: it stores the application context and
 * ActionCallback and registers a TuneInUrlListener with BrowserLauncher, and login, the
 * preferences and the embedded WebView pages all depend on that state. Network calls go through
 * TuneInHttpClient with a ResultCallback. A null response or any status other than 200 is turned
 * into an Exception and sent down the same onError path as transport errors. Token, user and
 * credential state live in app.tunein2.TuneInManager, which this class reads when it builds
 * accounts, messages and the logout request.
 */
package com.zentalia.linkplaytuneinsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zentalia.linkplaytuneinsdk.bean.LPTuneInUserInfo;
import com.zentalia.linkplaytuneinsdk.bean.RefreshTokenUpload;
import com.zentalia.linkplaytuneinsdk.bean.TuneInFavoriteResult;
import com.zentalia.linkplaytuneinsdk.bean.TuneInGenreSearchResult;
import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.linkplaytuneinsdk.bean.TuneInItemBean;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.linkplaytuneinsdk.bean.TuneInResult;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.callbacks2.LoadingCallback;
import callbacks.LogoutCallback;
import app.callbacks2.MusicListCallback;
import app.callbacks2.StartStopCallback;
import app.callbacks2.TuneInFavoriteCallback;
import app.callbacks2.TuneInGenreSearchCallback;
import app.http.HttpClient2.HttpHeader;
import app.http.HttpClient2.ResultCallback;
import app.http.HttpResponse2;
import app.music2.ActionCallback;
import app.tunein2.TuneInUrlListener;
import app.tunein2.TuneInWebViewClient;
import location.LocationProvider;
import urls.TuneInHttpClient;
import urls.TuneInUrls;
import app.locale2.BrowserLauncher;
import app.locale2.CryptoUtils;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import app.locale2.PrefsUtils;

public class TuneInManager {
    /**
     * Lazily created single instance, declared volatile so that the double-checked locking in
     * getInstance publishes a fully constructed object to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile TuneInManager instance;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static TuneInManager getInstance() {
        if (instance == null) {
            synchronized (TuneInManager.class) {
                if (instance == null) {
                    instance = new TuneInManager();
                }
            }
        }
        return instance;
    }

    /**
     * Device serial from setSerial. getSerial turns null or empty into "", and that value goes
     * into the login URL and the logout request body.
     */
    private String serial;
    /**
     * Stored by init and only handed back through getConfig.
     */
    private ActionCallback config;
    private Context appContext;
    private Context customContext;
    /**
     * Starts at the built-in default. configure replaces it with a non-empty partner URL, which is
     * what lets isLoggedIn's URL check pass and makes getBaseUrl append extra path segments.
     */
    private String baseUrl = "https://auth.vendor.example/alexa.php";
    /**
     * Set only through setEnabled, and isLoggedIn returns false while it is false.
     */
    private boolean enabled;
    /**
     * Created and registered with BrowserLauncher in init. login sets its listener, so calling
     * login before init dereferences this null field.
     */
    private TuneInUrlListener sessionHelper;

    private TuneInManager() {
    }

    /**
     * Builds a full-size WebView inside layout and loads url in it. A second WebView is created at
     * the same time but not attached; it is handed to PopupChromeClient, which configures and
     * attaches it only when the page asks for a new window. Both views are built with the context
     * stored by init, so init must run first. Page load events reach the caller through
     * TuneInWebViewClient, which receives the same LoadingCallback.
     */
    private static void loadWebPage(final RelativeLayout layout, String url, final LoadingCallback callback) {
        DebugLog.logDebug("LPMSTuneIn", "open web url = " + url);
        // Cookies are enabled on the process-wide CookieManager. The same instance is passed to
        // PopupChromeClient so that third-party cookies are also enabled for the popup view.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        final WebView webView = new WebView(TuneInManager.getInstance().getContext());
        final WebView popup = new WebView(TuneInManager.getInstance().getContext());
        webView.setLayoutParams(layoutParams);
        layout.addView(webView);

        WebSettings webSettings = webView.getSettings();
        // These settings let page script open windows, and setSupportMultipleWindows(true) is what
        // makes WebView call PopupChromeClient.onCreateWindow; without it, the new page would load
        // in this same view.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        String userAgent = "Mozilla/5.0 (Linux; U; Android 9;en-us) AppleWebKit/537.36 (KHTML, like Gecko)" +
                "Version/4.0 Chrome/57.0.2987.132 MQQBrowser/8.1 Mobile Safari/537.36";
        // The popup view in PopupChromeClient gets the same fixed user agent string, so both views
        // identify the same way.
        webSettings.setUserAgentString(userAgent);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // The chrome client holds both the popup view and the layout, so it can add the popup when
        // a window opens and remove it when the window closes.
        webView.setWebChromeClient(new PopupChromeClient(popup, cookieManager, layout, callback));
        webView.setWebViewClient(new TuneInWebViewClient(callback));
        webView.loadUrl(url);
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Adds guideId to the favorites with a POST to apiBase + "favorites/<guideId>?", followed by
     * the parameters from TuneInUrls.getQueryParams(true). A 200 response is reported through
     * callback.onStart. Every failure, including a null response or any other status, goes to
     * callback.onComplete, so callers must treat onStart as the success signal.
     */
    public void addFavorite(String guideId, final StartStopCallback callback) {
        String url = String.format(TuneInUrls.apiBase + "favorites/%s?", guideId) + TuneInUrls.getQueryParams(true);
        TuneInHttpClient.getInstance()
                .post(url, null, new ResultCallback() {
                    @Override
                    public void onError(Exception e) {
                        DebugLog.logDebug("LPMSTuneIn", "addFavorite error = " + e.getMessage());
                        callback.onComplete();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The null case and the non-200 case call onError directly, so logging and
                        // callback.onComplete happen in one place for every failure.
                        if (result == null) {
                            onError(new Exception("null response"));
                            return;
                        }

                        HttpResponse2 response = (HttpResponse2) result;
                        if (response.code == 200) {
                            callback.onStart();
                            return;
                        }
                        onError(new Exception("code = " + response.code + " result = " + response.bodyText));
                    }
                });
    }

    /**
     * Loads the fixed TuneInUrls.AUTH_URL into an embedded WebView inside relativeLayout, using
     * the same path as loadWebPage.
     */
    public void openAuthPage(RelativeLayout relativeLayout, LoadingCallback callback) {
        loadWebPage(relativeLayout, TuneInUrls.AUTH_URL, callback);
    }

    /**
     * Sends a DELETE to the same URL that addFavorite posts to. As there, onStart signals a 200
     * response and onComplete signals any failure.
     */
    public void removeFavorite(String guideId, final StartStopCallback callback) {
        String url = String.format(TuneInUrls.apiBase + "favorites/%s?", guideId) + TuneInUrls.getQueryParams(true);
        TuneInHttpClient.getInstance()
                .delete(url, new ResultCallback() {
                    @Override
                    public void onError(Exception e) {
                        DebugLog.logDebug("LPMSTuneIn", "delFavorite error = " + e.getMessage());
                        callback.onComplete();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (result == null) {
                            onError(new Exception("null response"));
                            return;
                        }

                        HttpResponse2 response = (HttpResponse2) result;
                        if (response.code == 200) {
                            callback.onStart();
                            return;
                        }
                        onError(new Exception("code = " + response.code + " result = " + response.bodyText));
                    }
                });
    }

    /**
     * Builds a new LPAccount from the stored user info on every call. The user ID starts as
     * "tunein" followed by the state value; for example, state "abc" gives "tuneinabc". It is
     * replaced by the username only when the username is non-empty. Expiry and both tokens stay
     * unset when no user info is stored.
     */
    public LPAccount getAccount() {
        LPAccount account = new LPAccount();
        account.setSource("newTuneIn");
        account.setUserId("tunein" + app.tunein2.TuneInManager.getState());

        LPTuneInUserInfo info = app.tunein2.TuneInManager.getUserInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.getUsername())) {
                account.setUserId(info.getUsername());
            }
            account.setExpiredIn(info.getExpires());

            account.setRefreshToken(info.getRefresh_token());
            account.setToken(info.getAccess_token());
        }

        return account;
    }

    /**
     * Returns the context stored by init, or null before init runs. getAppContext differs in that
     * it prefers customContext.
     */
    public Context getContext() {
        return appContext;
    }

    public String getSerial() {
        return TextUtils.isEmpty(serial) ? "" : serial;
    }

    /**
     * Fetches url and parses the body as a TuneInResult, then passes its LPPlayMusicList lists to
     * callback.onResult. A url that is empty or lacks the substring "http" is rejected
     * synchronously through callback.onError, and no request is made. Non-200 responses reach
     * callback.onError with the status code and body in the message.
     */
    public void getDataByUrl(String url, final MusicListCallback callback) {
        DebugLog.logDebug("LPMSTuneIn", "url = " + url);
        if (TextUtils.isEmpty(url) || !url.contains("http")) {
            callback.onError(new Exception("url error = " + url));
            return;
        }

        TuneInHttpClient.getInstance().get(url, new ResultCallback() {
            @Override
            public void onError(Exception e) {
                DebugLog.logDebug("LPMSTuneIn", "getDataByUrl error = " + e.getMessage());
                callback.onError(e);
            }

            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    onError(new Exception("null response"));
                    return;
                }

                HttpResponse2 response = (HttpResponse2) result;
                if (response.code == 200) {
                    // Any exception inside this block, whether from parsing, a null tuneInResult
                    // or the caller's onResult, becomes an onError call carrying the status code
                    // and body.
                    try {
                        TuneInResult tuneInResult = JsonUtils.fromJson(response.bodyText, TuneInResult.class);
                        List<LPPlayMusicList> list = tuneInResult.getLPMusicLists();
                        callback.onResult(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(new Exception("code = " + response.code + " result = " + response.bodyText));
                    }
                } else {
                    onError(new Exception("code = " + response.code + " result = " + response.bodyText));
                }
            }
        });
    }

    /**
     * Loads the favorites URL and sorts the returned lists into the artists, episodes, stations
     * and shows fields of a TuneInFavoriteResult. Lists whose header is not a TuneInHeader, or
     * whose title is empty, are skipped. When several lists map to the same field, the last one
     * wins. A null or empty response, or any error from getDataByUrl, ends in callback.onFailure.
     * Fields with no matching list are not assigned here.
     */
    public void getFavorites(final TuneInFavoriteCallback callback) {
        getDataByUrl(TuneInUrls.getFavoritesUrl(), new MusicListCallback() {
            @Override
            public void onResult(List<LPPlayMusicList> list) {
                // This calls the anonymous callback's own onError, which forwards to
                // callback.onFailure.
                if (list == null || list.isEmpty()) {
                    onError(new Exception("null result"));
                    return;
                }
                TuneInFavoriteResult favoriteResult = new TuneInFavoriteResult();
                for (LPPlayMusicList musicList : list) {
                    if (musicList != null && musicList.getHeader() instanceof TuneInHeader) {
                        TuneInHeader header = (TuneInHeader) musicList.getHeader();
                        if (!TextUtils.isEmpty(header.getHeadTitle())) {
                            // A head type 3 list is stored as it is. An episodes list has its
                            // header swapped for the one returned by cloneHeader, with the type
                            // set to 8.
                            if (header.getHeadType() == 3) {
                                favoriteResult.artists = musicList;
                            } else if (header.isEpisodes()) {
                                LPPlayHeader playHeader = header.cloneHeader();
                                playHeader.setHeadType(8);
                                musicList.setHeader(playHeader);
                                favoriteResult.episodes = musicList;
                            } else {
                                //使用list的数据，拆分成station和show
                                List<LPPlayItem> list2 = musicList.getList();
                                // Items whose action name is exactly "Play" become stations, and
                                // every other TuneInPlayItem becomes a show; items of other
                                // classes are dropped. For example, items with actions Play,
                                // Browse and Play give a stations list of two under header type 4
                                // and a shows list of one under header type 7. An empty group
                                // leaves its field unset.
                                if (list2 != null && !list2.isEmpty()) {
                                    List<LPPlayItem> stations = new ArrayList<>();
                                    List<LPPlayItem> shows = new ArrayList<>();
                                    for (LPPlayItem lpPlayItem : list2) {
                                        if (lpPlayItem instanceof TuneInPlayItem) {
                                            TuneInPlayItem item = (TuneInPlayItem) lpPlayItem;
                                            if ("Play".equals(item.getActionName())) {
                                                stations.add(item);
                                            } else {
                                                shows.add(item);
                                            }
                                        }
                                    }
                                    if (!stations.isEmpty()) {
                                        LPPlayMusicList stationList = new LPPlayMusicList();
                                        stationList.setAccount(musicList.getAccount());
                                        LPPlayHeader playHeader = header.cloneHeader();
                                        playHeader.setHeadType(4);
                                        stationList.setHeader(playHeader);
                                        stationList.setList(stations);
                                        favoriteResult.stations = stationList;
                                    }
                                    if (!shows.isEmpty()) {
                                        LPPlayMusicList showList = new LPPlayMusicList();
                                        showList.setAccount(musicList.getAccount());
                                        LPPlayHeader playHeader = header.cloneHeader();
                                        playHeader.setHeadType(7);
                                        showList.setHeader(playHeader);
                                        showList.setList(shows);
                                        favoriteResult.shows = showList;
                                    }
                                }
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(favoriteResult);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Example: guideid "s1" and status "1" give "setTuneinFavoriteState:songId=s1:statu:1".
     */
    public String buildFavoriteStateMessage(String guideid, String status) {
        return "setTuneinFavoriteState:songId=" + guideid + ":statu:" + status;
    }

    public Context getAppContext() {
        //优先使用customContext 不存在才使用默认的appContext
        return customContext == null ? appContext : customContext;
    }

    public ActionCallback getConfig() {
        return config;
    }

    /**
     * Returns baseUrl unchanged while it is still the default. For a partner URL set by configure,
     * it appends "/" plus the string resource from StringResourceIds.appNameResId, then another
     * "/" plus the name from CryptoUtils.getAppName when that name is non-empty. Example: partner
     * URL "P", resource "R" and name "N" give "P/R/N". An empty name gives "P/R", and before init
     * the result is just "P".
     */
    public String getBaseUrl() {
        //默认地址
        String defUrl = "https://auth.vendor.example/alexa.php";
        if (defUrl.equals(baseUrl)) return baseUrl;
        //外面SDK手动配置一个地址
        StringBuilder refreshUrl = new StringBuilder(baseUrl);
        if (appContext != null) {
            refreshUrl.append("/").append(appContext.getString(StringResourceIds.appNameResId));
            String appName = CryptoUtils.getAppName(appContext);
            if (!TextUtils.isEmpty(appName)) {
                refreshUrl.append("/").append(appName);
            }
        }
        return refreshUrl.toString();
    }

    /**
     * Returns null until init has stored a context. After that it returns the private
     * "LP_TuneIn_Data" preferences that saveSleepRadioList writes to.
     */
    public SharedPreferences getSharedPreferences() {
        return appContext != null ? appContext.getSharedPreferences("LP_TuneIn_Data", Context.MODE_PRIVATE)
                : null;
    }

    /**
     * Builds a colon-separated setTuneinToken message from getAccount. It holds the user ID, the
     * access and refresh tokens, and the expiry. Each token is encrypted by
     * CryptoUtils.encryptWithKey with deviceId and the stored context.
     */
    public String buildTokenMessage(String deviceId) {
        LPAccount account = getAccount();
        String message = "setTuneinToken:" +
                "username=" + account.getUserId() +
                ":token=" + CryptoUtils.encryptWithKey(deviceId, account.getToken(), appContext) +
                ":refreshToken=" + CryptoUtils.encryptWithKey(deviceId, account.getRefreshToken(), appContext) +
                ":expires_in=" + account.getExpiredIn();
        // Every "+" in the whole message becomes "%2B", so a receiver that URL-decodes the text
        // reads a literal plus instead of a space. Other characters are left as they are.
        return message.replace("+", "%2B");
    }

    /**
     * Fetches apiBase + "profiles/me" through getDataByUrl and passes the parsed lists straight to
     * callback.
     */
    public void getProfile(final MusicListCallback callback) {
        getDataByUrl(TuneInUrls.apiBase + "profiles/me", callback);
    }

    /**
     * Must run before login, openLoginPage, openAuthPage or getSharedPreferences. Each call
     * replaces the context and config and passes a new TuneInUrlListener to
     * BrowserLauncher.addCallback.
     */
    public void init(Context appContext, ActionCallback config) {
        this.appContext = appContext;
        this.config = config;
        sessionHelper = new TuneInUrlListener();
        BrowserLauncher.addCallback(sessionHelper);
        LocationProvider.getInstance().init(appContext);
    }

    /**
     * True only when setEnabled(true) was called, BrowserLauncher reports availability for the
     * stored context, and configure has replaced the default base URL.
     */
    public boolean isLoggedIn() {
        return enabled
                && BrowserLauncher.isAvailable(getContext())
                && !"https://auth.vendor.example/alexa.php".equals(baseUrl);
    }

    /**
     * Points the listener registered in init at callback, then opens the login URL through
     * BrowserLauncher. The URL is built from the serial (or "") and the stored state, and the
     * result comes back through TuneInUrlListener instead of a WebView.
     */
    public void login(Activity activity, final LoadingCallback callback) {
        sessionHelper.setListener(callback);
        BrowserLauncher.openWebPage(activity, TuneInUrls.getLoginUrl(getSerial(), app.tunein2.TuneInManager.getState()));
    }

    /**
     * Uses the same login URL as login but loads it in an embedded WebView inside layout, so
     * callback is driven by TuneInWebViewClient instead of the BrowserLauncher listener.
     */
    public void openLoginPage(final RelativeLayout layout, final LoadingCallback callback) {
        loadWebPage(layout, TuneInUrls.getLoginUrl(getSerial(), app.tunein2.TuneInManager.getState()), callback);
    }

    /**
     * With no stored user info, or an empty access token, this reports success at once without
     * sending a request. Otherwise it posts a JSON body to accountBase + "account/logout" with the
     * API key and JSON content-type headers. The body holds client_id (partner ID, serial and
     * version "2.0"), the current location and the refresh token. Only status 200 counts as
     * success; every other outcome calls callback.onFailure.
     */
    public void logout(final LogoutCallback callback) {
        LPTuneInUserInfo info = app.tunein2.TuneInManager.getUserInfo();
        if (info == null || TextUtils.isEmpty(info.getAccess_token())) {
            //没有token，当做解绑成功
            callback.onSuccess();
            return;
        }
        List<HttpHeader> headers = new ArrayList<>();
        HttpHeader header = new HttpHeader("x-api-key", app.tunein2.TuneInManager.getApiKey());
        HttpHeader header2 = new HttpHeader("Content-Type", "application/json");
        headers.add(header);
        headers.add(header2);

        RefreshTokenUpload refreshTokenUpload = new RefreshTokenUpload();
        RefreshTokenUpload.ClientIdBean client_id = new RefreshTokenUpload.ClientIdBean();
        client_id.setPartner_id(app.tunein2.TuneInManager.getPartnerId());
        client_id.setSerial(getSerial());
        client_id.setVersion("2.0");

        refreshTokenUpload.setClient_id(client_id);

        RefreshTokenUpload.LocationBean location = new RefreshTokenUpload.LocationBean();
        // The coordinates come from LocationProvider, which init set up with the app context.
        location.setLatitude(LocationProvider.getInstance().getLatitude());
        location.setLongitude(LocationProvider.getInstance().getLongitude());
        refreshTokenUpload.setLocation(location);

        refreshTokenUpload.setRefresh_token(info.getRefresh_token());
        TuneInHttpClient.getInstance().postJson(TuneInUrls.accountBase + "account/logout", new ResultCallback() {
            @Override
            public void onError(Exception e) {
                DebugLog.logDebug("LPMSTuneIn", "TuneIn Logout error = " + e.getMessage());
                callback.onFailure();
            }

            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    onError(new Exception("null response"));
                    return;
                }

                HttpResponse2 response = (HttpResponse2) result;
                if (response.code == 200) {
                    callback.onSuccess();
                    return;
                }
                onError(new Exception("code = " + response.code + " result = " + response.bodyText));
            }
        }, headers, JsonUtils.toJson(refreshTokenUpload));
    }

    /**
     * A null or empty list is ignored, which leaves any earlier value stored under
     * "local_tunein_sleep_radio" in place. Writing needs the preferences from
     * getSharedPreferences, and so a context from init.
     */
    public void saveSleepRadioList(List<LPPlayMusicList> list) {
        if (list != null && !list.isEmpty()) {
            PrefsUtils.putObject(getSharedPreferences(), "local_tunein_sleep_radio", list);
        }
    }

    /**
     * URL-encodes text as UTF-8, where a space becomes "+" so that "jazz radio" becomes
     * "jazz+radio". It then searches profiles with fulltextsearch=true and the shared query
     * parameters, and passes the result through getDataByUrl.
     */
    public void search(String text, MusicListCallback callback) {
        try {
            text = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = String.format(TuneInUrls.apiBase + "profiles?fulltextsearch=%s&query=%s&", "true", text)
                + TuneInUrls.getQueryParams(true);
        getDataByUrl(url, callback);
    }

    /**
     * Runs search and splits the result into a TuneInGenreSearchResult. All four fields start as
     * empty LPPlayMusicList objects, so a category with no match is empty rather than null. Head
     * type 3 goes to artist and head type 4 to station; the rest go to show or episode by the
     * header's flags. Other lists are dropped, and a later list replaces an earlier one in the
     * same field. A null or empty response calls callback.onFailure with "no result".
     */
    public void searchGenres(String text, final TuneInGenreSearchCallback callback) {
        search(text, new MusicListCallback() {
            @Override
            public void onResult(List<LPPlayMusicList> list) {
                if (list != null && !list.isEmpty()) {
                    TuneInGenreSearchResult searchResult = new TuneInGenreSearchResult();
                    searchResult.artist = new LPPlayMusicList();
                    searchResult.show = new LPPlayMusicList();
                    searchResult.episode = new LPPlayMusicList();
                    searchResult.station = new LPPlayMusicList();
                    for (LPPlayMusicList musicList : list) {
                        if (musicList != null && musicList.getHeader() != null
                                && musicList.getHeader() instanceof TuneInHeader) {
                            //将SeeMore添加到列表中
                            TuneInHeader header = (TuneInHeader) musicList.getHeader();
                            // Unless the header hides it, a see-more entry is appended to the
                            // response list itself. It is a TuneInPlayItem with action "Browse",
                            // titled with the container navigation title and carrying the
                            // container navigation URL as its browse target. Because the list is
                            // changed in place, the entry also appears in whichever field the list
                            // is sorted into.
                            if (!header.isHideMore()) {
                                List<LPPlayItem> items = musicList.getList();
                                if (items != null) {
                                    TuneInPlayItem item = new TuneInPlayItem();
                                    item.setSeeMoreItem(true);
                                    item.setActionName("Browse");
                                    item.setTrackName(header.getContainerNavigationTitle());
                                    TuneInItemBean.ActionsBean actions = new TuneInItemBean.ActionsBean();
                                    TuneInItemBean.ActionsBean.BrowseBean browse = new TuneInItemBean.ActionsBean.BrowseBean();
                                    browse.setUrl(header.getContainerNavigationUrl());
                                    actions.setBrowse(browse);
                                    item.setActions(actions);
                                    items.add(item);
                                }
                            }
                            //对数据进行分离
                            if (header.getHeadType() == 3) {
                                searchResult.artist = musicList;
                            } else if (header.getHeadType() == 4) {
                                searchResult.station = musicList;
                            } else if (header.isShows()) {
                                searchResult.show = musicList;
                            } else if (header.isEpisodes()) {
                                searchResult.episode = musicList;
                            }
                        }
                    }
                    callback.onResult(searchResult);
                    return;
                }
                onError(new Exception("no result"));
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Stores the partner ID and key in app.tunein2.TuneInManager. baseUrl changes only for a
     * non-empty partnerUrl, so null or "" keeps the current value, whether that is the default or
     * an earlier partner URL.
     */
    public void configure(String partnerId, String partnerKey, String partnerUrl) {
        app.tunein2.TuneInManager.setCredentials(partnerId, partnerKey);
        //partnerUrl不为空的时候使用外部传入的地址
        if (!TextUtils.isEmpty(partnerUrl)) {
            baseUrl = partnerUrl;
        }
    }
}
