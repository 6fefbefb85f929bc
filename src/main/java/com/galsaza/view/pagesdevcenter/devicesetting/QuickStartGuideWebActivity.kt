/*
 * Shows a web page in a WebView, taking the address and an optional title from the launching
 * intent. launch packs both into extras; onCreate inflates the binding, sets the content view and
 * calls bindViews, which copies the title, stores the WebView and progress bar in lateinit fields,
 * then configures and loads the page. The chrome client and the nested view client both drive the
 * shared progress bar, and onDestroy tears the WebView down.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.databinding.QuickStartGuideWebBinding
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.widget.AppCompatBaseActivity
import ssl.SslErrorInfo

@SuppressLint("SetJavaScriptEnabled")
class QuickStartGuideWebActivity : AppCompatBaseActivity() {

    companion object {
        private const val TAG = "QuickStartGuideWebActivity"
        private const val EXTRA_QUICK_START_GUIDE_URL = "quick_start_guide_url"
        private const val EXTRA_WEB_TITLE = "web_title"
        /**
         * Adds the title extra only when it is non-null, so a missing title leaves the title view
         * untouched.
         */
        fun launch(activity: Activity, url: String, title: String?) {
            Intent(activity, QuickStartGuideWebActivity::class.java).apply {
                putExtra(EXTRA_QUICK_START_GUIDE_URL, url)
                title?.let { putExtra(EXTRA_WEB_TITLE, it) }
                activity.startActivity(this)
            }
        }
    }

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    /**
     * Exposes this activity to the layout as its activity variable and sets the lifecycle owner so
     * bound LiveData updates follow this screen's lifecycle.
     */
    private fun createBinding(): QuickStartGuideWebBinding =
        QuickStartGuideWebBinding.inflate(layoutInflater).apply {
            activity = this@QuickStartGuideWebActivity
            lifecycleOwner = this@QuickStartGuideWebActivity
        }

    private fun bindViews(binding: QuickStartGuideWebBinding) = binding.run {
        // Blank or absent titles are ignored, keeping the title view's existing text.
        intent.getStringExtra(EXTRA_WEB_TITLE)?.takeIf { it.isNotBlank() }?.let {
            titleView.text = it
        }
        // The lateinit fields must be assigned before setupWebView, which reads webView, and
        // before any callback touches progressBar.
        this@QuickStartGuideWebActivity.webView = webView
        this@QuickStartGuideWebActivity.progressBar = progressBar
        setupWebView()
    }


    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            blockNetworkImage = false
            // Wide viewport with overview mode scales pages out to fit the screen width.
            useWideViewPort = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Keeps the renderer at bound priority; the true argument waives that priority while the
        // view is not visible.
        webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
        webView.webViewClient = QuickStartGuideWebViewClient(this)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Callbacks can arrive after finishing starts; returning early avoids touching
                // views of a closing screen.
                if (isFinishing || isDestroyed) {
                    return
                }
                DebugLog2.debug(TAG) { "onProgressChanged, newProgress: $newProgress" }
                progressBar.progress = newProgress
                // Progress runs 0 to 100; reaching 100 hides the bar, while any lower value, such
                // as 40, shows it filled that far.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
        // A null URL extra is only logged and nothing is loaded, leaving the WebView blank.
        intent.getStringExtra(EXTRA_QUICK_START_GUIDE_URL).also {
            DebugLog2.debug(TAG) { "quick_start_guide_url: $it" }
            if (it != null) {
                webView.loadUrl(it)
            }
        }
    }

    /**
     * Any exception during teardown is logged rather than rethrown, so onDestroy still completes.
     */
    private fun releaseWebView() {
        try {
            webView.stopLoading()
            webView.clearCache(true)
            webView.removeAllViews()
            webView.destroy()
            DebugLog2.debug(TAG) { "WebView destroyed successfully" }
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(
                TAG,
                e
            ) { "Error destroying WebView: ${e.message}" }
        }
    }

    /**
     * Walks back through the WebView's history first and finishes the activity only when no
     * earlier page exists.
     */
    fun goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = createBinding()
        setContentView(binding.root)
        bindViews(binding)
    }

    /**
     * Callbacks check isDestroyed, so events arriving during this teardown skip the progress bar.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseWebView()
    }

    /**
     * Reaches the activity's private progressBar through the passed reference; page start resets
     * and shows the bar, page finish hides it, and both return early once the activity is
     * finishing or destroyed.
     */
    internal class QuickStartGuideWebViewClient(
        private val activity: QuickStartGuideWebActivity
    ) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            DebugLog2.debug(TAG) { "onPageFinished: $url" }
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            activity.progressBar.visibility = View.GONE
        }

        override fun onPageStarted(
            view: WebView,
            url: String,
            favicon: Bitmap?
        ) {
            DebugLog2.debug(TAG) { "onPageStarted: $url" }
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            // Resetting to 0 clears the previous page's progress before the chrome client reports
            // new values.
            activity.progressBar.progress = 0
            activity.progressBar.visibility = View.VISIBLE
        }

        // Not an override of onReceivedSslError; WebViewClient's default handling applies.
        fun handleSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslErrorInfo?
        ) {
            DebugLog2.error(TAG) { sslErrorMessage(error) }
            handler?.cancel()
        }

        companion object {
            /**
             * String concatenation renders a null error as "SSL Error: null".
             */
            fun sslErrorMessage(error: SslErrorInfo?): String = "SSL Error: " + error
        }
    }
}
