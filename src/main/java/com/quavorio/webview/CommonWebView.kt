/*
 * A WebView subclass that hosts hybrid pages, sets restricted web settings and exposes a JS bridge
 * object to the page. The bridge receives this view as its WebEventHandler along with two ways to
 * run script, one suspending and one with a callback. Page requests arrive through the overrides,
 * are passed to the WebViewBridge listener, and the listener's reply is turned into a response
 * script by HybridTools and run in the page. The scope and listener must be assigned before init()
 * runs, because init() builds the bridge from the scope.
 */
package com.quavorio.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.JsonObject
import com.quavorio.log.DebugLog
import app.thread.AppDispatchers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import android.net.http.SslError
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class CommonWebView : WebView, WebEventHandler {
    companion object {
        private const val TAG = "CommonWebView"

        private const val TAG_CONSOLE = "${TAG}Console"

        private const val LOGGER = "WebViewLogger"
    }

    /**
     * Assigned in every constructor before init(), since linkJSInterface() hands it to the bridge.
     */
    private var scope: CoroutineScope

    /**
     * Null until supplied or set via setListener; while null, page events get no reply script, so
     * the page's callbacks are never answered.
     */
    private var businessListener: WebViewBridge? = null

    /**
     * Delegates with null attrs, so this view still gets scope, listener and init().
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        eventsListener: WebViewBridge?
    ) : this(context, null, scope, eventsListener)

    constructor(context: Context, attrs: AttributeSet?, scope: CoroutineScope, eventsListener: WebViewBridge?) : super(context, attrs) {
        this.scope = scope
        this.businessListener = eventsListener
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        scope: CoroutineScope,
        eventsListener: WebViewBridge?
    ) : super(context, attrs, defStyleAttr) {
        this.scope = scope
        this.businessListener = eventsListener
        init()
    }

    /**
     * Callback form of script execution for the bridge; the result string arrives in cb, not as a
     * return value.
     */
    private fun asyncEvaluateJS(javascript: String, cb: ValueCallback<String>) {
        evaluateJavascript(javascript, cb)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        overScrollMode = OVER_SCROLL_NEVER // 禁用边缘模糊
        setBackgroundColor(Color.TRANSPARENT)
        setLayerType(View.LAYER_TYPE_HARDWARE, null) // 硬件加速

        //----------------------------------------------------------
        // 设置Client
        webViewClient = NavigationWebViewClient()
        webChromeClient = ConsoleChromeClient()
        removeJavascriptInterface("searchBoxJavaBridge_")  // 禁用安全隐患较高的功能接口
        removeJavascriptInterface("accessibility")
        removeJavascriptInterface("accessibilityTraversal")

        //----------------------------------------------------------
        // 加上相關跨域設定
        val settings = settings
        settings.apply {
            // 密碼保存
            savePassword = false
            javaScriptEnabled = true //確保 JavaScript 啟用
            allowContentAccess = true //允許內容訪問
            databaseEnabled = true // 启用 Database 存储
            domStorageEnabled = true //確保 DOM 存儲啟用
            databasePath = context.getDir("database", Context.MODE_PRIVATE).path //設定 Database 存儲路徑

            allowFileAccess = false // 禁用本地文件系统访问
            allowFileAccessFromFileURLs = false // 禁用跨文件脚本执行
            allowUniversalAccessFromFileURLs = false // 禁用跨域资源访问

            setRenderPriority(WebSettings.RenderPriority.HIGH)
            setEnableSmoothTransition(true) // 开启平滑过渡效果

            // Together with loadWithOverviewMode, makes the page honour its viewport meta tag and
            // fit its width to the view on first load.
            useWideViewPort = true
            loadWithOverviewMode = true

            displayZoomControls = false

            cacheMode = WebSettings.LOAD_DEFAULT // 默认缓存模式

            // 固定文字缩放比例, 不随系统字体大小变化
            textZoom = 100
        }

        // Runs before any page loads, because an added JavaScript interface is only visible to
        // pages loaded after it is registered.
        linkJSInterface()
    }

    private fun linkJSInterface() {
        val customJSBridge: CustomJSBridge =
            CustomJSBridge(scope, this, this::syncEvaluateJS, this::asyncEvaluateJS)
        // The page reaches the bridge under the global name AndroidObj, so renaming it breaks page
        // scripts.
        addJavascriptInterface(customJSBridge, "AndroidObj")
    }

    // ================================= js execute
    private suspend fun syncEvaluateJS(javascript: String): String =
        withContext(AppDispatchers.mainDispatcher) {
            suspendCoroutine { continuation ->
                evaluateJavascript(javascript) { result ->
                    continuation.resume(result)
                }
            }
        }
    // ================================= js execute

    override fun destroy() { // 资源释放
        super.destroy()
        DebugLog.debug(TAG, "destroy() >>> ")
        clearHistory()
        clearCache(true)
        clearFormData()
    }

    /**
     * Runs the event script built from an object payload; the backslash stripping only affects the
     * log text, not the executed script, and the script's result is ignored.
     */
    internal fun notification(eventName: String?, params: JSONObject?) {
        val script: String = HybridTools.buildNotification(eventName, params)
        DebugLog.debug(TAG, "notification json object >>> exe script:${script.replace("\\", "")}")
        evaluateJavascript(script) { result ->
        }
    }

    /**
     * Array-payload overload; since both overloads take nullable params, a bare null argument is
     * ambiguous and needs a typed value.
     */
    internal fun notification(eventName: String?, params: JSONArray?) {
        val script: String = HybridTools.buildNotificationArray(eventName, params)
        DebugLog.debug(TAG, "notification json array >>> exe script:${script.replace("\\", "")}")
        evaluateJavascript(script) { result ->
        }
    }

    /**
     * The reply lambda turns code, message and payload into a response script tagged with
     * callbackID, so the page can match it to its original request.
     */
    override fun onCustomEvent(
        eventName: String?,
        data: JsonObject?,
        callbackID: String?
    ) {
        DebugLog.debug(TAG, "onCustomEvent() >>> eventName[$eventName] data:${data} callbackID[$callbackID]")
        businessListener?.dispatchEvent(eventName, data) { code, message, payload ->
            val script = HybridTools.buildResponse(code, message, callbackID, payload)
            // Only the log is skipped for getProductImage; its response script still runs below.
            if (eventName != "getProductImage") {
                DebugLog.debug(TAG, "onCustomEvent() >>> exe script:${script}")
            }
            evaluateJavascript(script) { result ->
            }
        }
    }

    /**
     * Null or blank messages are dropped entirely and not forwarded to the listener either.
     */
    override fun onLogger(event: LoggerEvent, callbackID: String?) {
        event.message?.let {
            if (it.isNotBlank()) {
                // 0: debug, 1: info, 2: warn, 3: error
                when (event.level) {
                    // A missing level is logged as debug, and any unlisted level such as 7 also
                    // falls to debug through else.
                    0, null -> {
                        DebugLog.debug(LOGGER, it)
                    }
                    1 -> {
                        DebugLog.info(LOGGER, it)
                    }
                    2 -> {
                        DebugLog.warn(LOGGER, it)
                    }
                    3 -> {
                        DebugLog.error(LOGGER, it)
                    }
                    else -> {
                        DebugLog.debug(LOGGER, it)
                    }
                }
                businessListener?.onLogger(event, callbackID)
            }
        }
    }

    override fun onNavigate(
        pageTitle: String?,
        pageName: String?,
        isPush: String?,
        data: JsonObject?,
        callbackID: String?
    ) {
        DebugLog.debug(TAG, "onNavigate() >>> pageTitle[$pageTitle] pageName[$pageName] isPush[$isPush] data:${data} callbackID[$callbackID]")
        // isPush is passed on as the raw string the page sent, without parsing.
        businessListener?.navigateTo(pageTitle, pageName, isPush, data) { code, message, payload ->
                val script = HybridTools.buildResponse(code, message, callbackID, payload)
                DebugLog.debug(TAG, "onNavigate() >>> exe script:${script}")
                evaluateJavascript(script) { result ->
                }
            }
    }

    override fun onPopPage(
        callbackID: String?
    ) {
        DebugLog.debug(TAG, "onPopPage() >>> ")
        // Replies carry only code and message; the payload slot of the response is always null
        // here.
        businessListener?.fetchPageInfo { code, message ->
            val script = HybridTools.buildResponse(code, message, callbackID, null)
            DebugLog.debug(TAG, "onPopPage() >>> exe script:${script}")
            evaluateJavascript(script) { result ->
            }
        }
    }

    /**
     * Replaces the listener for later events; reply lambdas already given to the old listener
     * still run scripts in this view with their own callbackID.
     */
    fun setListener(eventsListener: WebViewBridge) {
        this.businessListener = eventsListener
    }

    private inner class NavigationWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            DebugLog.debug(TAG, "onPageStarted() >>> $url")
        }

        fun handleSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // 取消加载
            handler?.cancel()
            DebugLog.error(TAG, "SSL Error blocked: $error")
        }

        /**
         * Two URLs count as the same site only if scheme and authority match, so a link differing
         * just in port goes external; when the view has no current URL, the target is compared
         * with itself and loads in place.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            DebugLog.debug(TAG, "shouldOverrideUrlLoading() >>> $url")
            val page = Uri.parse(view.url ?: url)
            val target = Uri.parse(url)
            if (target.scheme == page.scheme && target.authority == page.authority) {
                view.loadUrl(url) //本页的站点在当前主窗口加载
            } else {
                // Requires the view to have been created with an Activity context, otherwise this
                // cast throws.
                ExternalWebActivity.start(context as Activity, url, null) // another site opens in the app's outside-page view, without this view's JS bridge
            }
            // Returning true stops WebView from loading the URL itself; same-site links load only
            // through the explicit loadUrl above.
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            DebugLog.debug(TAG, "onPageFinished() >>> $url")
        }
    }

    private inner class ConsoleChromeClient : WebChromeClient() {
        /**
         * Logs every console message, then leaves the return value to the default handler.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            DebugLog.debug(TAG_CONSOLE, "web console: ${consoleMessage?.message()}")
            return super.onConsoleMessage(consoleMessage)
        }
    }
}
