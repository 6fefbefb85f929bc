/*
 * Shows a fixed help page in a WebView inside a bottom dialog. onCreateView inflates the layout,
 * and initView binds the views, starts a loading indicator and calls loadLearnMorePage. That
 * method configures the WebView, installs a client and loads the page. The client stops the
 * indicator when a page finishes and hands any link the page navigates to to an external viewer.
 * Tapping the back area or the header title dismisses the dialog.
 */
package com.galsaza.view.oobe

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavorio.widget.DotLoadingImageView
import logging.AppLogger
import res.LayoutIds
import app.ids.ResourceIds
import app.ids.StringIds
import ssl.SslErrorInfo

class LearnMoreDialogFragment : BaseBottomDialogFragment() {

    private var rootView: View? = null
    private var webView: WebView? = null
    private var headerTitle: TextView? = null
    private var backArea: View? = null
    private var loadingView: DotLoadingImageView? = null

    private var url: String? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.dialogLearnMore, null)
        AppLogger.d("UI", "page=${LearnMoreDialogFragment::class.java.simpleName}:onCreate")
        initView()
        return rootView
    }

    /**
     * Runs each time the dialog starts, once its window exists, and colours the window background
     * behind the transparent WebView.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), StringIds.learnMoreBackground)))
        }
    }

    private fun initView() {
        backArea = rootView?.findViewById(ResourceIds.backArea)
        webView = rootView?.findViewById(ResourceIds.webView)
        headerTitle = rootView?.findViewById(ResourceIds.headerTitle)
        loadingView = rootView?.findViewById(ResourceIds.loadingView)

        backArea?.setOnClickListener(this)
        headerTitle?.setOnClickListener(this)

        webView?.visibility = View.GONE
        // The indicator keeps running until the client's onPageFinished hides and stops it.
        loadingView?.visibility = View.VISIBLE
        loadingView?.start()
        loadLearnMorePage()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadLearnMorePage() {

        // Assigned just before the let block below, so that block always runs.
        url = "https://storage.cloud.example/Testing/ProductOne/FAQ/voiceassitant_faq/learn-more.html"

        // Transparent, letting the dialog background show behind the page.
        webView?.setBackgroundColor(Color.TRANSPARENT)
        // JavaScript, DOM storage and database storage are on for the page's scripts.
        // LOAD_NO_CACHE fetches the page anew on every open, and a textZoom of 100 keeps its text
        // from following the system font scale. Where a setting is assigned twice, the later value
        // is the one that holds, so displayZoomControls ends up true.
        webView?.settings?.run {
            setJavaScriptCanOpenWindowsAutomatically(true)
            setUseWideViewPort(true)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setDisplayZoomControls(false)
            javaScriptEnabled = true
            allowFileAccess = true
            builtInZoomControls = true
            setSupportZoom(false)
            loadWithOverviewMode = true
            displayZoomControls = true
            builtInZoomControls = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            blockNetworkImage = false
            textZoom = 100
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccessFromFileURLs = true
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccess = true
        }

        webView?.visibility = View.VISIBLE
        webView?.webViewClient = object : WebViewClient() {

            // Hides and stops the loading indicator once the page has finished loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingView?.visibility = View.GONE
                loadingView?.stop()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // Links clicked inside the page are opened in an external viewer
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val requestUrl = request?.url.toString()
                // Stops the load in progress, and the true returned below tells the WebView not to
                // load the URL itself, so the help page stays shown.
                view?.stopLoading()
                AppLogger.log(TAG, "shouldOverrideUrlLoading requestUrl: $requestUrl")
                val intent = Intent().apply {
                    this.action = Intent.ACTION_VIEW
                    this.data = Uri.parse(requestUrl)
                }
                startActivity(intent)
                return true
            }

            // Cancels the load on an SSL error instead of proceeding
            fun onSslErrorCancel(view: WebView?, handler: SslErrorHandler?, error: SslErrorInfo?) {
                handler?.cancel()
            }
        }

        url?.let {
            webView?.loadUrl(it)
            AppLogger.log(TAG, "loadUrl: $it")
            webView?.visibility = View.VISIBLE
        }

    }

    /**
     * The back area and the header title both close the dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.backArea, ResourceIds.headerTitle -> dismissDialog()
        }
    }

    companion object {
        /**
         * Tag for the log lines written while loading the page.
         */
        val TAG: String = LearnMoreDialogFragment::class.java.simpleName
    }
}
