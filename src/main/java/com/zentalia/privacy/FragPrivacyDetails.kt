/*
 * Shows a details page in a WebView with a close button that pops this page off the navigation
 * stack. onCreateView inflates the layout and runs initView, bindSlots and initUtils in order.
 * initView finds the views, styles the close button, clears the title, colors the header, then
 * configures the WebView and loads it. initUtils applies the page background, colors the header
 * again and applies ViewUtils styling. Loading uses JavaScript, DOM and database storage,
 * cache-first mode and a transparent background, with custom web and chrome clients.
 */
package com.zentalia.privacy

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.PageNavigator

import app.config2.ThemeColors
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import ssl.SslErrorInfo
import app.util.DrawableTextUtils

import ui.ViewUtils

/**
 * 显示隐私详情网页
 */
class FragPrivacyDetails : FragPrivacyBase() {
    private var mbtnAction: Button? = null
    private var closeButton: Button? = null
    private var mwvDetails: WebView? = null
    private var url: String = ""

    private val cacheDirName = "/webcache"

    private var title: String = ""

    /**
     * 实例化各控件
     */
    override fun initView() {
        super.initView()
        mbtnAction = mView?.findViewById(ResourceIds.btn_action)
        mwvDetails = mView?.findViewById(ResourceIds.webview_details)
        closeButton = mView?.findViewById(ResourceIds.btn_close)

        mwvDetails?.settings?.javaScriptEnabled = true

        // The same icon name is used for both states, with the pressed and normal ThemeColors, so
        // only the color changes on press.
        val backDrawable = DrawableTextUtils.createStateDrawableWithApp(
            "svg_icon_rect_back",
            ThemeColors.PRESSED_RECT_BACK,
            "svg_icon_rect_back",
            ThemeColors.NORMAL_RECT_BACK
        )
        closeButton?.apply {
            visibility = View.VISIBLE
            setBackground(backDrawable)
        }

        // 设置标题为空
        setTitleText(mView, "")

        applyHeaderBackground(mView)
        configureWebView()
    }

    private fun updateTheme() {
    }

    /**
     * 统一设置页面背景
     */
    fun applyBackground(cview: View?) {
        // A null view is ignored; otherwise the color is read from app resources under
        // StringIds.page_background.
        if (cview == null) return
        cview.setBackgroundColor(ZentaliaApplication.appResources.getColor(StringIds.page_background))
    }

    /**
     * 针对所有TopBar的背景色
     */
    protected fun applyHeaderBackground(cview: View?) {
        // Returns on a null view, and the safe call skips coloring when the layout has no
        // header_titlebar.
        if (cview == null) return
        val headerTitlebar =
            cview.findViewById<View>(ResourceIds.header_titlebar)
        headerTitlebar?.setBackgroundColor(ZentaliaApplication.appResources.getColor(StringIds.page_background))
    }

    override fun bindSlots() {
        super.bindSlots()
        // The close button goes through onBackKeyDown, so it pops the back stack the same way.
        closeButton?.setOnClickListener { onBackKeyDown() }
    }


    /**
     * Set in onCreateView before initView; every lookup in initView and all styling in initUtils
     * read it.
     */
    private var mView: View? = null

    override fun initUtils() {
        super.initUtils()
        updateTheme()
        applyBackground(mView)
        applyHeaderBackground(mView)
        ViewUtils.applyStyle(mView, true)
    }

    private fun configureWebView() {
        mwvDetails?.let { webView ->
            // 启用 JavaScript
            webView.settings.javaScriptEnabled = true

            // 缓存和存储设置
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            webView.settings.domStorageEnabled = true
            webView.settings.databaseEnabled = true
            // Database files go under the activity cache directory plus the webcache suffix.
            webView.settings.databasePath = activity?.cacheDir?.path + cacheDirName

            // Transparent, so the page background set by applyBackground shows
            // until content draws.
            webView.setBackgroundColor(Color.TRANSPARENT) // 透明背景
            webView.webViewClient = SslErrorCancelClient()
            webView.webChromeClient = ProgressChromeClient()

            // 加载页面
            webView.loadUrl(url)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(ResourceIds2.frag_privacy_details, null)
        initView()
        bindSlots()
        initUtils()
        return mView
    }

    /**
     * 左上角返回时的事件处理。
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * SSL 错误时取消加载
     */
    private class SslErrorCancelClient : WebViewClient() {
        /**
         * With a non-null handler this cancels, so the request stops rather than proceeds; a null
         * handler makes it a no-op.
         */
        fun handleSslError(view: WebView?, handler: SslErrorHandler?, error: SslErrorInfo?) {
            // 取消而不是 proceed
            handler?.cancel()
        }
    }

    /**
     * 加载进度回调
     */
    private class ProgressChromeClient : WebChromeClient() {
        /**
         * Only forwards the progress value to the base implementation.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }
}
