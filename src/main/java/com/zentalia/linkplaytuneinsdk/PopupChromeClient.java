/*
 * Supplies the popup WebView when the main page opens a new window, and removes it when that
 * window closes. The popup view is created by the caller and held in popupView. onCreateWindow
 * gives it the same settings as the main view, adds it full-size to layout and hands it to WebView
 * through the WebViewTransport in resultMsg. The popup gets a TuneInWebViewClient with the same
 * LoadingCallback and a CloseWindowChromeClient pointing back here, so a close from either view
 * removes the popup.
 */
package com.zentalia.linkplaytuneinsdk;

import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.callbacks2.LoadingCallback;
import app.tunein2.TuneInWebViewClient;

class PopupChromeClient extends WebChromeClient {

    final CookieManager cookieManager;
    final RelativeLayout layout;
    final LoadingCallback callback;

    PopupChromeClient(WebView webView,
                             CookieManager cookieManager, RelativeLayout layout, LoadingCallback callback) {
        popupView = webView;
        this.cookieManager = cookieManager;
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public void onCloseWindow(WebView window) {
        layout.removeView(popupView);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupView.setLayoutParams(layoutParams);
        WebSettings webSettings = popupView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        String userAgent = "Mozilla/5.0 (Linux; U; Android 9;en-us) AppleWebKit/537.36 (KHTML, like Gecko)" +
                "Version/4.0 Chrome/57.0.2987.132 MQQBrowser/8.1 Mobile Safari/537.36";
        webSettings.setUserAgentString(userAgent);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        cookieManager.setAcceptThirdPartyCookies(popupView, true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        layout.addView(popupView);

        popupView.setWebViewClient(new TuneInWebViewClient(callback));
        popupView.setWebChromeClient(new CloseWindowChromeClient(this));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popupView);
        // Sending the message after the popup is set on the transport lets WebView load the new
        // window into it, and returning true tells WebView that a window was created.
        resultMsg.sendToTarget();
        return true;
    }

    final WebView popupView;
}
