/*
 * Shows a web page for one device found by uuid, started through Launcher.start, which resolves
 * the page URL and passes it and the uuid as intent extras. onCreate checks the uuid and looks the
 * device up in DeviceStore, finishing early if either fails. Otherwise it builds the view model,
 * registers it as a lifecycle observer and web bridge, and then loads the URL. Custom events from
 * the page go to the view model on a background dispatcher, while navigation and page-info
 * requests are answered here. Any main-frame load, HTTP or SSL error replaces the web view with an
 * alert screen.
 */
package com.quavorio.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import app.ids.DrawableRes
import app.ids.ResourceIds3
import app.ids.StringIds
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.log.DebugLog2
import com.quavorio.webview.models.ShortcutAdaptiveViewModel
import com.quavorio.webview.models.ShortcutAdaptiveViewModelFactory
import kotlinx.coroutines.launch

/**show adaptive mode controller*/
class ShortcutAdaptiveActivity : CommonHybridActivity() {

    /**
     * Set only at the end of a successful onCreate, so if the activity finished early,
     * dispatchEvent does nothing through the safe call.
     */
    private var viewModel: ShortcutAdaptiveViewModel? = null

    companion object Launcher {

        private const val TAG = "ShortcutAdaptiveDialog"

        /**
         * Start the activity.
         *
         * @param activity The activity from where to start.
         * @param htmlFile The html file of the page to load.
         * @param pid The pid
         * @param uuid The device uuid, if any
         */
        fun start(activity: Activity, htmlFile: String, pid: String, uuid: String?) {
            // Nothing is started when no dashboard URL can be resolved for the pid and html file.
            val shortcutUrl = HybridTools.getDashboardUrl2(activity, pid, htmlFile) ?: return
            val intent = Intent(activity, ShortcutAdaptiveActivity::class.java)
            intent.putExtra("Bundle_Url", shortcutUrl)
            // The uuid extra is added only when given; onCreate reads a missing one as "" and
            // finishes.
            uuid?.let {
                intent.putExtra("Bundle_UUID", it)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Created on first access through the viewModelStore override, so the view model at onCreate
     * lives in a store owned by this activity.
     */
    private val viewModelStoreLazy =
        lazy {
            ViewModelStore()
        }

    private fun setupWebViewClient() {
        // Set in onCreate before the uuid checks and before loadUrlFromBundle2, so errors from the
        // first load are caught.
        webView?.webViewClient =
            object : WebViewClient() {
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    // Cancel the loading request.
                    handler?.cancel()
                    // Every SSL error is fatal here; no URL is passed, so the log shows url[null].
                    showLoadError(null, "sslError[${error}]")
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    super.onReceivedError(view, request, error)
                    // Failures of subresources such as images or scripts are ignored; only the
                    // main document switches to the error screen.
                    if (request?.isForMainFrame == true) {
                        // Falls back to the web view's current URL when the request carries none.
                        val failingUrl = request.url?.toString() ?: view?.url
                        val errorMessage = "errorCode[${error?.errorCode}] description[${error?.description}]"
                        showLoadError(failingUrl, errorMessage)
                    }
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?,
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // A 404 on an image is ignored, but a 404 on the page itself shows the error
                    // screen.
                    if (request?.isForMainFrame != true) {
                        return
                    }
                    val failingUrl =
                        request.url?.toString() ?: view?.url
                    val errorMessage =
                        "httpStatus[${errorResponse?.statusCode}] reason[${errorResponse?.reasonPhrase}]"
                    showLoadError(failingUrl, errorMessage)
                }
            }
    }

    /**
     * Replaces the web view with the load error state.
     *
     * @param url the url that failed to load
     * @param reason remote load error reason
     */
    private fun showLoadError(url: String?, reason: String?) {
        DebugLog2.error(
            TAG,
        ) { "url loading failed. url[${url}] reason[${reason}]" }
        // The web view is stopped, hidden and detached from its parent so the binding's icon and
        // title become the visible content.
        webView?.stopLoading()
        webView?.visibility = View.GONE
        (webView?.parent as? ViewGroup)?.removeView(webView)
        // Window, decor view and root all get appBackgroundColor, replacing the backgroundColor
        // set in onCreate.
        window.setBackgroundDrawable(ColorDrawable(getColor(ResourceIds3.appBackgroundColor)))
        window.decorView.setBackgroundColor(getColor(ResourceIds3.appBackgroundColor))
        getBinding()?.root?.setBackgroundColor(getColor(ResourceIds3.appBackgroundColor))
        getBinding()?.iconImage?.setImageResource(DrawableRes.drawableAlertIcon)
        getBinding()?.titleText?.text = getString(StringIds.shortcut_custom_alert_title)
        getBinding()?.iconImage?.visibility = View.VISIBLE
    }

    /**
     * Reports the page as popped and closes the activity.
     * @param callback page info callback
     */
    override fun fetchPageInfo(callback: (callbackType: String, callbackData: String?) -> Unit) {
        // Answers with type "0" and then closes, so a page-info request from the page ends this
        // activity.
        callback.invoke("0", "pop page")
        finish()
    }

    /**
     * dispatch custom event
     * @param eventName custom name
     * @param data custom events with page data
     * @param callback custom events callback
     *
     */
    override fun dispatchEvent(eventName: String?, data: JsonObject?, callback: (callbackType: String, callbackData: String?, error: Any?) -> Unit) {
        DebugLog2.debug(
            TAG,
        ) { "onCustomEvent() >>> eventName[$eventName], data[$data]" }
        // Runs off the main thread inside lifecycleScope, so the work is cancelled when the
        // activity is destroyed; the view model receives the callback and answers the page itself.
        lifecycleScope.launch(AppDispatchers.defaultDispatcher) {
            viewModel?.processCustomEventAsync(this@ShortcutAdaptiveActivity, eventName, data, callback)
        }
    }

    /**
     * Answers navigation requests with success without navigating.
     * @param pageTitle the page title
     * @param pageName the page name
     * @param isPush whether the page is pushed
     * @param data navigation params
     * @param callback navigation callback
     */
    override fun navigateTo(
        pageTitle: String?,
        pageName: String?,
        isPush: String?,
        data: JsonObject?,
        callback: (callbackType: String, callbackData: String?, error: Any?) -> Unit,
    ) {
        // Always reports success with type "0" and never navigates.
        callback.invoke("0", null, null)
    }

    /**
     * ViewModelProvider(this, factory) in onCreate reads this store.
     */
    override val viewModelStore: ViewModelStore
        get() = viewModelStoreLazy.value

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The initial background shown while the page loads.
        window.setBackgroundDrawable(ColorDrawable(getColor(ResourceIds3.backgroundColor)))
        window.decorView.setBackgroundColor(getColor(ResourceIds3.backgroundColor))
        getBinding()?.root?.setBackgroundColor(getColor(ResourceIds3.backgroundColor))

        // Missing extras become "", so the isBlank check rejects both absent and empty uuids.
        val uuid = intent.getStringExtra("Bundle_UUID") ?: ""
        val url = intent.getStringExtra("Bundle_Url") ?: ""
        DebugLog2.debug(TAG) { "onCreate() >>> uuid[$uuid] url:$url" }

        setupWebViewClient()

        if (uuid.isBlank()) {
            DebugLog2.error(
                TAG,
            ) { "onCreate() >>> invalid input value. uuid[$uuid]" }
            finish()
            return
        }

        // The device must already be known to DeviceStore; an unknown uuid closes the activity.
        val device = DeviceStore.findDevice(uuid)

        if (device == null) {
            DebugLog2.error(
                TAG,
            ) { "onCreate() >>> cant find device by uuid[$uuid]" }
            finish()
            return
        }
        DebugLog2.info(
            TAG,
        ) { "onCreate() >>> UUID[${device.uuid}],hashCode[${device.hashCode()}]" }

        val factory =
            ShortcutAdaptiveViewModelFactory(
                this@ShortcutAdaptiveActivity,
                device,
            )
        // The provider returns an existing ShortcutAdaptiveViewModel from the store if one exists;
        // otherwise the factory builds one with this activity and the device.
        val model = ViewModelProvider(this, factory)[ShortcutAdaptiveViewModel::class.java]
        // As an observer the view model receives this activity's lifecycle events until onDestroy
        // removes it.
        this@ShortcutAdaptiveActivity.lifecycle.addObserver(model)
        // The bridge is set before the URL loads, so early calls from the page can reach the view
        // model.
        model.setWebBridge(this@ShortcutAdaptiveActivity)
        viewModel = model
        // Loads last, after the client and view model are ready.
        super.loadUrlFromBundle2()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the view model registered in onCreate; this is skipped when onCreate finished
        // early and viewModel stayed null.
        viewModel?.let { this@ShortcutAdaptiveActivity.lifecycle.removeObserver(it) }
    }
}
