/*
 * Shows one web page in a WebView, opened through start with the URL and an optional title as
 * intent extras. onCreate inflates the data binding, then bindViews applies the title, stores the
 * WebView and progress bar, installs the clients and finally configures settings and loads the
 * URL. The clients must be in place before configureWebView because loading begins there, and
 * their callbacks drive the progress bar. goBackOrFinish steps back through the WebView history
 * before closing the activity.
 */
package com.quavorio.webview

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
import com.quavorio.log.DebugLog2
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.ExternalWebBinding
import android.net.http.SslError

class ExternalWebActivity : AppCompatBaseActivity() {

    companion object {

        fun start(activity: Activity, url: String, title: String?) {

            activity.startActivity(
                Intent(activity, ExternalWebActivity::class.java).apply {
                    putExtra("web_url", url)
                    // A null title adds no web_title extra, so bindViews keeps the layout's own
                    // title; a blank title is ignored there in the same way.
                    title?.let { putExtra("web_title", title) }
                }
            )
        }
    }

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    private fun createBinding(): ExternalWebBinding {
        return ExternalWebBinding.inflate(layoutInflater).apply {
            // Gives the layout a reference to this activity and lets its LiveData bindings follow
            // the activity lifecycle.
            activity = this@ExternalWebActivity
            lifecycleOwner = this@ExternalWebActivity
        }
    }

    private fun bindViews(binding: ExternalWebBinding) {
        // Set custom title
        intent.getStringExtra("web_title")?.takeIf { it.isNotBlank() }?.let {
            binding.titleView.text = it
        }

        webView = binding.webView
        progressBar = binding.progressBar

        // The clients go in before configureWebView, which starts the load, so the first page's
        // callbacks already reach the progress bar.
        setupWebClients()
        configureWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {

        webView.settings.run {
            javaScriptEnabled = true
        }

        // Keeps the renderer at bound priority, and true lets that priority be waived while the
        // WebView is not visible.
        webView.setRendererPriorityPolicy(
            WebView.RENDERER_PRIORITY_BOUND,
            true
        )

        webView.settings.blockNetworkImage = false

        // Together these lay pages out at their viewport width and zoom out so the whole page fits
        // the screen.
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true

        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        val url = intent.getStringExtra("web_url")
        DebugLog2.debug("ExternalWebActivity") { "web_url: $url" }
        // Without a web_url extra nothing is loaded and the WebView stays empty.
        url?.let { webView.loadUrl(it) }
    }

    private fun setupWebClients() {
        // Configure chrome client
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                DebugLog2.debug("ExternalWebActivity") { "onProgressChanged, newProgress: $newProgress" }
                progressBar.progress = newProgress
                // Progress reaches 100 when loading completes; any lower value, such as 40, shows
                // the bar again.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                }
            }
        }

        // Configure web client
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                DebugLog2.debug("ExternalWebActivity") { "onPageStarted: $url" }
                // Resets the bar so a new navigation does not start from the previous page's
                // value.
                progressBar.progress = 0
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                DebugLog2.debug("ExternalWebActivity") { "onPageFinished: $url" }
                progressBar.visibility = View.GONE
            }

            // Every certificate error is answered by cancelling the load, so the page is not
            // shown.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                if (handler != null) {
                    handler.cancel()
                }
                return
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = createBinding()
        setContentView(binding.root)

        bindViews(binding)
    }

    /**
     * After following two links, each call steps back one page; on the first page it closes the
     * activity.
     */
    fun goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }
}
