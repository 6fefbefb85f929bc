/*
 * Links a device's voice-assistant account inside a WebView. It loads a splash page built from
 * product and client ids, waits for that page's script bridge to start setup, then loads a
 * code-based login URL that is fetched by polling the device. Three RxJava interval streams share
 * the device IP: one fetches the CBL code every 5 s, one checks login status every 3 s after an
 * authorized redirect, and one checks once a minute for 10 minutes. Success, failure, timeout and
 * skip each end in onBackKeyDown, which pops the page and posts an "amazon_login" event carrying 1
 * or 0. setFragInfo and setAvsResult must be called before onCreateView, which reads the device
 * uuid and IP and picks the URL source.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import org.greenrobot.eventbus.EventBus
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import app.alexa.AlexaSetupUrls
import api.ServerConfig
import app.config2.ThemeColors
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import playstatus.PlayStatusNotifier
import alexa.AlexaServiceHelper
import ssl.SslErrorInfo
import ui.ViewUtils
import app.upnp.DeviceManager
import app.locale2.JsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.quavorio.bean.CommonEvent
import com.quavorio.command.one.bean.AlexaCBLLogoutResponse
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.log.DebugLog
import com.rxjava.rxlife.life
import com.rxjava.rxlife.lifeOnMain
import com.zalsabex.font.FontManager
import com.galsaza.action.ActionCallback
import com.galsaza.action.DeviceSettingRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.GsonUtils
import com.galsaza.utils.LocaleUtils
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.menu_settings.jblone.AlexaAvsInfo

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AlexaLoginWebViewFragment : FragTabBackBase() {
    companion object {
        /**
         * Prefixes the fragment's log messages so they can be told apart from other pages under
         * the same log channel.
         */
        val logTag: String = AlexaLoginWebViewFragment::class.java.simpleName
    }
    
    // Core Android view references
    private var rootView: View? = null
    private var loadingView: View? = null
    private var titleView: TextView? = null
    private var loadingText: TextView? = null
    private var skipButton: Button? = null
    private var webSettings: WebSettings? = null
    private var webView: WebView? = null
    private var rootLayout: RelativeLayout? = null
    
    // Tracked state fields
    private var loginUrl: String? = null
    private var cblCode: String? = null
    /**
     * ip and uuid are assigned in onCreateView from fragInfo. If fragInfo or its device is null,
     * Kotlin's nullable toString gives the literal text "null", and every later request uses that
     * text.
     */
    private lateinit var ip: String
    private lateinit var uuid: String
    /**
     * When this is set before the view is created, initView builds the splash URL from it directly
     * and skips the AVS info request to the device.
     */
    private var avsResult: AlexaAvsInfo.AVS_Result? = null

    /**
     * Whether setupAlexa has been initiated.
     * While set, a received CBL code is loaded at once and skipAlexa is ignored.
     */
    private var setupPending: Boolean = false

    // Polling disposables (RxJava2)
    private val cblCodeDisposables = CompositeDisposable()
    private val statusDisposables = CompositeDisposable()
    
    // Internal state flags
    private var cancelRequested: Boolean = false
    /**
     * Supplies the device item that ip and uuid are read from. onLoginSuccess replaces its
     * deviceItem with a fresh lookup by uuid.
     */
    private var fragInfo: DataFragInfo? = null
    /**
     * Once set, onDestroy no longer calls closeOnBack, so a page that already has an outcome does
     * not navigate back a second time.
     */
    private var loginFinished: Boolean = false
    private var retryCount: Int? = 0
    /**
     * Read only by onBackKeyDown: the posted event value is 1 when this is true and 0 when it is
     * false or null.
     */
    private var loginResult: Boolean? = false
    
    /**
     * Builds the splash URL from the UUID, product id and client id,
     * loads it in the WebView and then logs network reachability.
     */
    private fun loadAuthUrl(tmpUuid: String, name: String, clientID: String) {
        val url = AlexaSetupUrls.buildSplashUrl(tmpUuid, name, clientID)
        this.loginUrl = url
        webView?.loadUrl(url!!)
        // This only logs network reachability. The page load above goes ahead whatever the result.
        checkAlexaAvailable()
    }

    /**
     * Polls CBL code from device at 5-second intervals (up to 20 times = 100 seconds).
     * Once a code is found it is loaded if setup has started, and polling stops.
     */
    private fun startCblCodePolling() {
        // Ticks 0 to 19 arrive 5 s apart on the io scheduler, starting after 5 s. If all 20 pass
        // (about 100 s) with no code, doOnComplete reports failure. Disposing the container once a
        // code is found stops the ticks, so completion and the failure never fire.
        cblCodeDisposables.add(
            Flowable.intervalRange(0, 20, 5, 5, TimeUnit.SECONDS, Schedulers.io())
                .doOnComplete { onCblCodeExpired(this) }
                .life(this)
                .subscribe { pollCblStatus(this, it) }
        )
    }

    /**
     * Polls login status at 3-second intervals (up to 20 times = 60 seconds).
     * Triggered when the WebView redirects to "successfully_authorized_user_code" /
     * "code_already_authorized" URLs (which indicates the user has completed the OAuth flow
     * on Amazon's side; we now poll the device until it reports logged=true).
     */
    private fun startLoginPolling() {
        // Tick n arrives at 3 + 3n seconds. After the last tick (about 60 s), onLoginPollComplete
        // fails the login. A successful poll disposes the container first, so the completion does
        // not run.
        statusDisposables.add(
            Flowable.intervalRange(0, 20, 3, 3, TimeUnit.SECONDS, Schedulers.io())
                .filter { shouldPollAt(it) }
                .doOnComplete { onLoginPollComplete(this) }
                .life(this)
                .subscribe { pollLoginStatus(this, it) }
        )
    }

    /**
     * Starts a 10-minute overall timeout timer.
     * Fires pollDeviceStatus every minute for 10 minutes.
     */
    private fun startTimeoutTimer() {
        // Ticks arrive at minutes 1 to 10. lifeOnMain delivers them on the main thread, and
        // completion after the tenth tick reports "initTimeOut".
        Flowable.intervalRange(0, 10, 1, 1, TimeUnit.MINUTES, Schedulers.io())
            .doOnComplete { onTimeout(this) }
            .lifeOnMain(this)
            .subscribe { pollDeviceStatus(this, it) }
    }

    /**
     * Shows the loading dialog and loads the current login URL on the main thread.
     */
    private fun loadLoginUrl() {
        DebugLog.debug("AMAZON-ALEXA", "$logTag loadLoginURL: $loginUrl")
        // Callers include the io-thread CBL poll. The dialog and WebView are touched only inside
        // this main-thread coroutine, because WebView calls must run on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            showLoading(true)
            // With no URL the coroutine returns early and leaves the loading dialog showing.
            val url = loginUrl?.let { it } ?: return@launch
            getWebView()?.loadUrl(url)
        }
    }

    private fun closeOnBack() {
        // Setting the flag first stops onDestroy from calling back into this path.
        loginFinished = true
        onBackKeyDown()
    }

    fun onLoginFailed(error: String) {
        loginFinished = true
        loginResult = false
        // The main-looper handler lets io-thread callers use this. The 1.5 s delay passes before
        // the page leaves, and loginResult is false, so the event value is 0.
        Handler(Looper.getMainLooper()).postDelayed({ onBackKeyDown() }, 1500L)
        DebugLog.debug("AMAZON-ALEXA", "$logTag loginFailed $error")
    }

    private fun onLoginSuccess() {
        loginFinished = true
        loginResult = true
        DebugLog.debug("AMAZON-ALEXA", "$logTag loginSuccess")
        showLoading(true)
        // Runs on the main looper after 500 ms, because callers are on io threads. The matching
        // setting item is switched to OPTION_1 and stored before the page closes.
        Handler(Looper.getMainLooper()).postDelayed({
            showLoading(false)
            val deviceItem = DeviceManager.getInstance().getDeviceByUuid(uuid)
            // findItem can return null. In that case null is passed to addItem and updateItem
            // unchanged.
            val amazonSetupSelectItemInfo = AlexaServiceHelper.findItem(uuid)?.apply {
                item_type = SETTING_ITEM_TYPE.OPTION_1
            }
            AlexaServiceHelper.addItem(amazonSetupSelectItemInfo)
            AlexaServiceHelper.updateItem(amazonSetupSelectItemInfo)
            fragInfo?.deviceItem = deviceItem
            onBackKeyDown()
        }, 500L)
    }

    /**
     * Only hides the loading dialog. The interval that issued the failed request keeps ticking, so
     * one failed query does not end the flow.
     */
    private fun onQueryFailed() {
        GlobalScope.launch(Dispatchers.Main) {
            showLoading(false)
        }
        DebugLog.debug("AMAZON-ALEXA", "$logTag queryFail")
    }

    fun setAvsResult(info: AlexaAvsInfo.AVS_Result?) {
        this.avsResult = info
    }

    fun setFragInfo(info: DataFragInfo?) {
        this.fragInfo = info
    }

    /**
     * Starts the timeout timer, shows the loading dialog and loads the CBL login URL
     * if a code has already been received.
     */
    fun setupAlexa() {
        // Called from the JS bridge, so it can run once for each setUpAlexa call from the page.
        // Each call starts another timeout timer.
        startTimeoutTimer()
        GlobalScope.launch(Dispatchers.Main) {
            showLoading(true)
        }
        // Shares the fragment's monitor with the block in pollCblStatus. Whichever event comes
        // second, setup starting or a code arriving, sees the other and loads the login URL;
        // without the lock, both could miss each other.
        synchronized(this) {
            setupPending = true
            val code = cblCode
            if (code != null) {
                // The stored CBL message itself is used as the login URL.
                loginUrl = code
                loadLoginUrl()
            }
        }
    }

    /**
     * Checks both Wi-Fi state and DNS resolution for Alexa domains.
     * Logs results.
     */
    private fun checkAlexaAvailable() {
        GlobalScope.launch(Dispatchers.IO) {
            val isWifiEnabled = NetworkUtils.getWifiEnabled()
            val isConnected = NetworkUtils.isConnected()
            DebugLog.debug("AMAZON-ALEXA", "$logTag wifiEnabled:$isWifiEnabled connected:$isConnected")

            // The results of both DNS lookups are only logged.
            NetworkUtils.isAvailableByDnsAsync("alexa-voice-service-setup.amazon.com") { result ->
                DebugLog.debug("AMAZON-ALEXA", "$logTag isAvailableByDns alexa: $result")
            }
            NetworkUtils.isAvailableByDnsAsync("www.amazon.com") { result ->
                DebugLog.debug("AMAZON-ALEXA", "$logTag isAvailableByDns amazon: $result")
            }
        }
    }

    private fun showLoading(isLoading: Boolean) {
        ZentaliaApplication.instance.toggleLoadingDialog(activity, isLoading, "")
    }

    /** Access to the loading-text view for the WebView callbacks. */
    fun getLoadingText(): TextView? = loadingText

    /** Access to the WebView. */
    fun getWebView(): WebView? = webView

    private fun fetchAvsInfo() {
        // If the request fails, or the JSON has no result, all three URL parameters fall back to
        // the device uuid.
        DeviceSettingRequests.getAvsInfo(fragInfo?.deviceItem?.IP, object : ActionCallback {
            override fun onFailure(e: Throwable?) {
                DebugLog.info("AMAZON-ALEXA", "$logTag getAVSInfo ${e?.localizedMessage}")
                loadAuthUrl(uuid, uuid, uuid)
            }

            override fun onSuccess(string: String?) {
                DebugLog.info("AMAZON-ALEXA", "$logTag getAVSInfo $string")
                val info = if (string != null) {
                    GsonUtils.instance.fromJson<AlexaAvsInfo>(string, AlexaAvsInfo::class.java)
                } else {
                    null
                }
                if (info?.getResult() == null) {
                    loadAuthUrl(uuid, uuid, uuid)
                } else {
                    // If the product id or the client id is null, no URL is loaded and the WebView
                    // stays empty.
                    info.getResult()?.getProduct_id()?.let { productId ->
                        info.getResult()?.getClient_id()?.let { clientId ->
                            loadAuthUrl(uuid, productId, clientId)
                        }
                    }
                }
            }
        })
    }

    override fun bindSlots() {
        super.bindSlots()
        // The button is hidden in initView, so this listener only matters if something makes it
        // visible.
        skipButton?.setOnClickListener { onBackKeyDown() }
    }

    override fun initUtils() {
        super.initUtils()
        titleView?.typeface = FontManager.getInstance().getTypeface(FontRes.title)
        ViewUtils.setFitsStatusBar(rootView, true)
        ViewUtils.setStatusBar(activity, true, ThemeColors.statusBar)
    }

    override fun initView() {
        super.initView()
        
        loadingView = rootView?.findViewById(ResourceIds.loading_view)
        skipButton = rootView?.findViewById(ResourceIds.skip_button)
        titleView = rootView?.findViewById(ResourceIds.title_view)
        rootLayout = rootView?.findViewById(ResourceIds.root_layout)
        // The local val shadows the field, so the calls below work on one fixed reference to the
        // inflated WebView.
        webView = rootView?.findViewById(ResourceIds.web_view); val webView = webView
        loadingText = rootView?.findViewById(ResourceIds.loading_text)
        // Stored cookies are cleared before the first page loads, so sign-in starts without
        // cookies left from an earlier session.
        CookieSyncManager.createInstance(context)
        CookieManager.getInstance().removeAllCookie()
        webSettings = webView?.let { if (it.settings != null) it.settings else null }
        // Script must be enabled both for the splash page's bridge calls and for the auto-click in
        // onPageFinished.
        webSettings?.javaScriptEnabled = true
        webSettings?.domStorageEnabled = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.builtInZoomControls = true
        webSettings?.setSupportZoom(true)
        skipButton?.visibility = View.INVISIBLE
        webView?.requestFocus()
        webView?.clearCache(true)
        webView?.webViewClient = LoginWebViewClient()
        // The splash page reaches setUpAlexa and skipAlexa under this name.
        webView?.addJavascriptInterface(JsBridge(), "AlexaSplashScreen")

        // A preset avsResult takes precedence. Only without one is the AVS info requested from the
        // device, and then the URL is built in the callback.
        val avs = avsResult
        if (avs != null) {
            avs.getProduct_id()?.let { productId ->
                avsResult?.getClient_id()?.let { clientId ->
                    loadAuthUrl(uuid, productId, clientId)
                }
            }
        } else {
            fetchAvsInfo()
        }
    }

    override fun onBackKeyDown() {
        // The loading dialog is hidden before the checks below, so it is hidden even when the
        // activity is already finishing.
        super.onBackKeyDown()
        DebugLog.info("AMAZON-ALEXA", "$logTag onBackKeyDown")
        GlobalScope.launch(Dispatchers.Main) {
            showLoading(false)
        }
        PlayStatusNotifier.getInstance().update("")
        // When the activity is destroyed or finishing, the method returns before popping the page,
        // and no event is posted.
        if (activity?.isDestroyed == true) return
        if (activity?.isFinishing == true) return
        try {
            PageNavigator.popBackStack(activity)
        } catch (e: Exception) {
        }
        // Posted after the pop. Listeners get 1 only for loginResult == true. Failure, skip, back
        // and destroy all give 0.
        EventBus.getDefault().post(CommonEvent("amazon_login").apply { setValue(if (loginResult == true) 1 else 0) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the layout's root parameters are not applied against a
        // container.
        rootView = inflater.inflate(ResourceIds2.frag_alexa_login_webview, null)
        DebugLog.info("UI", "page=${AlexaLoginWebViewFragment::class.java.simpleName}:onCreate")
        // These must be assigned before initView, because initView may call loadAuthUrl with uuid
        // straight away.
        uuid = fragInfo?.deviceItem?.uuid.toString()
        ip = fragInfo?.deviceItem?.IP.toString()
        initView()
        bindSlots()
        initUtils()
        // Code polling starts as soon as the view exists, before the splash page calls setUpAlexa,
        // so a code may already be waiting when setup begins.
        startCblCodePolling()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the page with no outcome still closes it and posts a 0 event.
        if (!loginFinished) {
            closeOnBack()
        }
    }

    override fun onResume() {
        super.onResume()
        DebugLog.debug("AMAZON-ALEXA", "$logTag onResume")
        activity?.let { NavigationBarUtils.applyNavigationBarStyle(it) }
    }

    /**
     * Its methods are called by the WebView on a background thread, not the main thread. That is
     * why setupAlexa hops to the main dispatcher.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun setUpAlexa(msg: String) {
            DebugLog.debug("AMAZON-ALEXA", "$logTag splash setUpAlexa ")
            setupAlexa()
        }

        @JavascriptInterface
        fun skipAlexa(msg: String) {
            DebugLog.debug("AMAZON-ALEXA", "$logTag splash skipAlexa ")
            // Once setup has started, a skip from the page is ignored so that the login in
            // progress is not abandoned.
            if (setupPending) return
            closeOnBack()
        }
    }

    inner class LoginWebViewClient : WebViewClient() {

        /** Cancels the pending request on an SSL error. */
        fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslErrorInfo?) {
            // Cancelling stops the load of a page whose certificate failed, and onReceivedError
            // may follow.
            handler?.cancel()
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            DebugLog.info("AMAZON-ALEXA", "$logTag onPageFinished")
            // On this intermediate page, script clicks the element with id "cbl-continue-button"
            // for the user. The loading dialog stays up because this branch does not hide it.
            if (url.contains("redirect_get_request")) {
                view.evaluateJavascript("this.document.getElementById(\"cbl-continue-button\").click()") { dom ->
                    DebugLog.info("AMAZON-ALEXA", "$logTag cbl-continue-button auto click")
                }
            } else {
                loadingText?.setVisibility(View.GONE)
                showLoading(false)
            }
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            DebugLog.info("AMAZON-ALEXA", "$logTag onPageStarted $url")
            // A new page load hides any error text left from an earlier failure.
            loadingText?.setVisibility(View.GONE)
            showLoading(true)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            DebugLog.debug("AMAZON-ALEXA", "$logTag onReceivedError ${error.errorCode} ${error.description}")
            showLoading(false)
            // On a load error, the error text replaces the loading dialog and reachability is
            // logged for diagnosis.
            loadingText?.setVisibility(View.VISIBLE)
            checkAlexaAvailable()
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            // HTTP errors count as failure only after a cancel URL was seen. Other HTTP errors are
            // ignored.
            if (cancelRequested) {
                onLoginFailed("no thanks null url error.")
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, resource: WebResourceRequest): Boolean {
            val url = resource.url.toString()
            DebugLog.debug("AMAZON-ALEXA", "$logTag shouldOverrideUrlLoading $url")
            // Either authorized redirect starts a new status poll. Each such redirect adds another
            // stream to statusDisposables.
            if (url.contains("successfully_authorized_user_code") || url.contains("code_already_authorized")) {
                startLoginPolling()
            } else if (TextUtils.equals(url, "https://alexa-voice-service-setup.amazon.com/null")) {
                cancelRequested = true
            } else if (url.lowercase(Locale.ROOT).contains("cancelurl&continueurl")) {
                cancelRequested = true
            }
            // Returns the default decision, so the WebView still loads every URL itself. The
            // checks above only set flags and start polling.
            return super.shouldOverrideUrlLoading(view, resource)
        }
    }

    private fun pollCblStatus(ref: AlexaLoginWebViewFragment, it: Long) {
        DebugLog.debug("AMAZON-ALEXA", "$logTag getCBLStatus ${ref.ip} request")
        ServerConfig.getCblStatus(ref.ip).life(ref)
            .subscribe(
                { response ->
                    val statusResponse = JsonUtils.fromJson(response, AlexaCBLStatusResponse::class.java)
                    DebugLog.debug("AMAZON-ALEXA", "$logTag getCBLCode${it} status:$statusResponse")
                    // A device that is already logged in, or reports state 4, is logged out
                    // instead of giving a code. A later tick can then fetch a fresh code.
                    if (statusResponse.logged || statusResponse.state == 4) {
                        ServerConfig.cblLogout(ref.ip).life(ref)
                            .subscribe(
                                { response -> handleLogoutSuccess(response) },
                                { error -> DebugLog.info("AMAZON-ALEXA", "$logTag logout status failed. ${error.localizedMessage}") }
                            )
                    } else synchronized(ref) {
                        // Only a message containing "cbl-code" is kept. Any other message sets the
                        // code back to null, and the next tick tries again.
                        ref.cblCode = statusResponse.msg?.takeIf { it.contains("cbl-code") }
                        ref.cblCode?.let {
                            // In a Japanese locale, every "us" is replaced case-insensitively. For
                            // example, a "/US/" segment becomes "/jp/", and so would "us" inside
                            // any longer word.
                            ref.cblCode = if (LocaleUtils.isJapanese()) {
                                ref.cblCode!!.replace("us", "jp", ignoreCase = true)
                            } else {
                                ref.cblCode!!
                            }
                            if (ref.setupPending) {
                                ref.loginUrl = ref.cblCode
                                ref.loadLoginUrl()
                            }
                            // Disposing from inside its own tick ends polling and also suppresses
                            // the onCblCodeExpired completion.
                            ref.cblCodeDisposables.dispose()
                        }
                    }
                },
                { onCblQueryError(ref, it) }
            )
    }

    private fun handleLogoutSuccess(response: String) {
        val result = JsonUtils.fromJson(response, AlexaCBLLogoutResponse::class.java)
        DebugLog.info("AMAZON-ALEXA", "$logTag logout status success $result")
    }

    /**
     * Fires when the CBL status request fails.
     */
    private fun onCblQueryError(ref: AlexaLoginWebViewFragment, it: Throwable) {
        ref.onQueryFailed()
    }

    /**
     * Fires when the CBL-code Flowable.intervalRange(0, 20, ...) completes
     * (no CBL code was received while polling).
     */
    private fun onCblCodeExpired(ref: AlexaLoginWebViewFragment) {
        // "initCBLCode" appears only in the log. The user leaves after 1.5 s with event value 0.
        ref.onLoginFailed("initCBLCode")
    }

    /**
     * Predicate for the status-poll interval filter.
     * Passes every tick for the first 10 ticks, then only even-numbered ticks.
     */
    private fun shouldPollAt(it: Long): Boolean {
        // Over ticks 0 to 19 this passes 0–9, then 10, 12, 14, 16 and 18: 15 requests at 3–30 s,
        // 33, 39, 45, 51 and 57 s.
        return it < 10L || it % 2 == 0L
    }

    /**
     * Fires when the login-poll intervalRange(0, 20, ...) completes normally.
     */
    private fun onLoginPollComplete(ref: AlexaLoginWebViewFragment) {
        ref.onLoginFailed("initQuery")
    }

    private fun pollLoginStatus(ref: AlexaLoginWebViewFragment, it: Long) {
        // Responses with logged false are filtered out and do nothing. The first logged response
        // finishes the login and disposes the status polling, which also prevents the "initQuery"
        // failure.
        ServerConfig.getCblStatus(ref.ip)
            .map { jsonString -> JsonUtils.fromJson(jsonString, AlexaCBLStatusResponse::class.java) }
            .filter { it.logged }
            .subscribe(
                { loginStatus -> ref.onLoginSuccess(); ref.statusDisposables.dispose() },
                { onLoginPollError(ref, it) }
            )
    }

    /**
     * Fires when the login-poll subscription emits an error.
     */
    private fun onLoginPollError(ref: AlexaLoginWebViewFragment, it: Throwable) {
        // A failed request only hides the loading dialog. The next filtered tick queries again.
        ref.onQueryFailed()
    }

    /**
     * Fires when the 10-minute timeout timer completes.
     */
    private fun onTimeout(ref: AlexaLoginWebViewFragment) {
        ref.onLoginFailed("initTimeOut")
    }

    private fun pollDeviceStatus(ref: AlexaLoginWebViewFragment, it: Long) {
        // Runs the same status query once a minute from the timeout timer, so a login can be
        // detected without an authorized redirect. This subscriber disposes nothing.
        ServerConfig.getCblStatus(ref.ip)
            .map { jsonString -> JsonUtils.fromJson(jsonString, AlexaCBLStatusResponse::class.java) }
            .filter { it.logged }
            .subscribe(
                { loginStatus -> ref.onLoginSuccess() },
                { onDeviceStatusError(ref, it) }
            )
    }

    /**
     * Fires when a status request of the timeout timer fails.
     */
    private fun onDeviceStatusError(ref: AlexaLoginWebViewFragment, it: Throwable) {
        ref.onQueryFailed()
    }
}
