/*
 * Runs the Veltabex sign-in. onCreateView reads the login URL, finds the views, binds the buttons
 * and starts the login through initUtils. The login page opens either in an external browser or in
 * the embedded WebView, and both routes report to authListener. An auth code triggers
 * loginWithAuthCode. VeltabexLoginCallback then hides the loading indicator and either replaces
 * this page with the main content screen or shows an error toast.
 */
package com.galsaza.view.pagesmsccontent.veltabex

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import core.AppContext
import appres.AppIds
import appres.AppLayouts
import appres.AppStrings
import app.async.ErrorCallback
import com.zentalia.utils.UiUtils
import logging.AppLogger
import app.ui.nav.FragmentNavigator
import app.ui.nav.ProgressWebChromeClient
import app.veltabex.BravoNixSettingParams
import app.veltabex.VeltabexApi
import app.veltabex.VeltabexUrls
import veltabex.VeltabexManager
import app.locale2.BrowserLauncher
import app.locale2.CryptoUtils
import ui.ViewUtils

/**
 * Veltabex 登录界面
 */

open class FragVeltabexLoginWeb : FragVeltabexBase() {

    private var containerLayout: LinearLayout? = null
    private var backButton: ImageView? = null
    private var reloadButton: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var webView: WebView? = null

    private var loginUrl: String? = null
    /**
     * Used so that fragment navigation and toasts from the login callback run on the main thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun initView() {
        containerLayout = cview.findViewById(AppIds.veltabexLoginContainer)
        backButton = cview.findViewById(AppIds.veltabexLoginBack)
        reloadButton = cview.findViewById(AppIds.veltabexLoginReload)
        progressBar = cview.findViewById(AppIds.veltabexLoginProgress)
        webView = cview.findViewById(AppIds.veltabexLoginWebView)
    }

    override fun bindSlots() {
        backButton?.setOnClickListener {
            goBack()
        }
        // Reload reruns all of initUtils, so it re-reads the URL and may reopen the external page
        // instead of reloading the WebView.
        reloadButton?.setOnClickListener {
            //重新加载url
            initUtils()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (cview == null) {
            cview = inflater.inflate(AppLayouts.fragVeltabexLoginWeb, null)
        }
        loginUrl = VeltabexUrls.getLoginUrl() //获取url
        initView()
        bindSlots()
        initUtils()
        return cview
    }

    private val authListener = object : BravoNixSettingParams.AuthCodeListener {
        override fun onAuthCode(authCode: String?) {
            //获取到Code后启动登录
            UiUtils.showLoading(activity, 10 * 1000L)
            AppContext.PlayerManager.loginWithAuthCode(VeltabexApi.getLoginAccount(), authCode, VeltabexLoginCallback(this@FragVeltabexLoginWeb))
        }

        override fun onError(e: Exception?) {
            e?.printStackTrace()
            AppLogger.log("MUZO-UI", "Veltabex login error = ${e?.message}")
        }

        // Cancel takes no action, so the page stays as it is.
        override fun onCancel() {
        }
    }

    /**
     * Holds the fragment so it can reach its activity, context and handler after the login call
     * returns.
     */
    private class VeltabexLoginCallback(private val web: FragVeltabexLoginWeb) : ErrorCallback {
        override fun onResult(info: String, uuid: String) {
            UiUtils.hideLoading(web.activity)
            web.mainHandler.post {
                // 默认登录后，重新登录跳转到主页面
                FragmentNavigator.popBackStackAndReplace(web, FragVeltabexMainContent(), true, 1)
            }
        }

        private fun showLoginErrorToast(fragment: FragVeltabexLoginWeb) {
            CryptoUtils.showLongToast(fragment.context, AppContext.getResString(AppStrings.strFailedToLoadData))
        }

        override fun onError(e: java.lang.Exception) {
            UiUtils.hideLoading(web.activity)
            e.printStackTrace()
            web.mainHandler.post {
                showLoginErrorToast(web)
            }
        }
    }

    override fun initUtils() {
        ViewUtils.setupRootView(cview,true)
        loginUrl = VeltabexUrls.getLoginUrl()

        // The external route returns before the WebView is set up, so the WebView then stays
        // unused.
        if (BrowserLauncher.isAvailable(AppContext.context) && VeltabexUrls.useExternalLogin) {
            VeltabexManager.openLoginPage(activity, loginUrl, authListener)
            return
        }

        BravoNixSettingParams.attachWebView(webView, authListener)
        webView?.webChromeClient = ProgressWebChromeClient(progressBar)
        // A null URL is loaded as an empty string.
        webView?.loadUrl(loginUrl ?: "")
    }

    override fun onDestroy() {
        // The WebView is detached from its container before destroy is called on it.
        containerLayout?.removeView(webView)
        webView?.destroy()
        super.onDestroy()
    }
}
