/*
 * Hosts a web page in a CommonWebView placed in the layout's bottom frame, and relays native
 * events to that page. onCreate builds the view and stores it in webView. loadUrlFromBundle2 and
 * loadUrl2 read the URL from the intent and load it, so before onCreate or after onDestroy they
 * only log. onDestroy detaches the view and clears the field. Back presses step back through the
 * page's history before falling through to the default handling, and the activity finishes itself
 * when permissions are lost or the network is unavailable.
 */
package com.quavorio.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.quavorio.log.DebugLog2
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.utils.PermissionUtils
import app.databinding.DeviceControlHybridBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.thread.AppDispatchers

abstract class CommonHybridActivity : AppCompatBaseActivity(), WebViewBridge, JsEventCallback {

    companion object {
        private const val TAG = "CommonHybridActivity"
        /**
         * Intent extra key from which loadUrlFromBundle2 reads the start URL.
         */
        private const val URL_KEY = "Bundle_Url"
    }

    private var binding: DeviceControlHybridBinding? = null
    /**
     * Null before onCreate and after onDestroy; every use here goes through a safe call or a null
     * check.
     */
    var webView: CommonWebView? = null

    /**
     * The optional Kotlin callback is wrapped into a ValueCallback that passes on the script's
     * result string; with no callback, null is passed instead.
     */
    protected fun evaluateJavascript(script: String, callback: ((String) -> Unit)? = null) {
        webView?.evaluateJavascript(
            script,
            callback?.let { ValueCallback<String> { value -> it(value) } },
        )
    }

    fun clearWebviewHistory() {
        DebugLog2.debug(TAG) { "clearWebviewHistory" }
        webView?.clearHistory()
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun loadUrl2(url: String?) {
        // Null or blank URLs are rejected before the view is touched, so an empty extra loads
        // nothing.
        if (url.isNullOrBlank()) {
            DebugLog2.error(TAG) { "loadUrl() >>> missing url" }
            return
        }

        val view = webView
        if (view == null) {
            DebugLog2.error(TAG) { "loadUrl() >>> missing webview instance" }
            return
        }

        // JavaScript, file access and content access are switched on for each load, just before
        // loadUrl runs.
        view.settings.javaScriptEnabled = true
        view.settings.allowFileAccess = true
        view.settings.allowContentAccess = true

        view.loadUrl(url)
        DebugLog2.debug(TAG) { "loadUrl() >>> $url" }
    }

    fun loadUrlFromBundle2() {
        val url = intent.getStringExtra(URL_KEY)
        if (url == null) {
            DebugLog2.error(TAG) { "loadUrlFromBundle() >>> missing url" }
            return
        }
        DebugLog2.debug(TAG) { "onCreate() >>> start to load URL: $url" }
        loadUrl2(url)
    }

    /**
     * Returns true to consume the back event when the page has history; otherwise the base class
     * decides.
     */
    override fun shouldInterceptBack(): Boolean {
        DebugLog2.debug(TAG) { "handleBackPressed() >>> mWebView?.canGoBack(): ${webView?.canGoBack()}" }
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return true
        }
        return super.shouldInterceptBack()
    }

    override fun onBackPressed() {
        DebugLog2.debug(TAG) { "onBackPressed() >>> mWebView?.canGoBack(): ${webView?.canGoBack()}" }
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DebugLog2.debug(TAG) { "onCreate() >>> " }

        val binding = DeviceControlHybridBinding.inflate(layoutInflater).apply {
            this@CommonHybridActivity.binding = this
        }
        setContentView(binding.root)

        val webView = CommonWebView(this, lifecycleScope, this)
        this.webView = webView
        webView.visibility = View.INVISIBLE

        binding.bottomFrame.addView(
            webView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )

        // Reveal the web view after a short delay
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // The coroutine is tied to lifecycleScope, so if the activity is destroyed within
            // these 250 ms the view is never made visible.
            delay(250L)
            DebugLog2.debug(TAG) { "onCreate() >>> show web view" }
            webView.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        DebugLog2.debug(TAG) { "onDestroy() >>> " }

        val webView = webView
        if (webView != null) {
            // The view is removed from its parent before the field is cleared, so the layout no
            // longer holds it.
            if (webView.parent is ViewGroup) {
                webView.parent?.let {
                    (it as ViewGroup).removeView(webView)
                }
            }
        }
        this.webView = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onLogger(event: LoggerEvent, callbackID: String?) {
        // Uses the default onLogger implementation from WebViewBridge.
        super<WebViewBridge>.onLogger(event, callbackID)
    }

    protected fun getBinding(): DeviceControlHybridBinding? = binding

    /**
     * Both event kinds are passed to the page under their event name; with no web view they are
     * dropped.
     */
    override fun onJsonEvent(eventName: String, params: JSONObject?) {
        webView?.notification(eventName, params)
    }

    override fun onArrayEvent(eventName: String, params: JSONArray?) {
        webView?.notification(eventName, params)
    }

    override fun onGpsBtChanged2() {
        // If any required permission is no longer granted, the activity closes instead of
        // continuing.
        val allGranted = PermissionUtils.hasAllPermissions(this)
        DebugLog2.debug(TAG) { "onGpsBluetoothChanged() >>> turnOffActivity: ${!allGranted}" }
        if (!allGranted) {
            finish()
        }
    }

    override fun onNetworkUnavailable() {
        finish()
    }
}
