/*
 * Chrome client for the popup WebView: when the popup page closes its window, it removes the popup
 * view from the layout held by the PopupChromeClient it was given.
 */
package com.zentalia.linkplaytuneinsdk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

// 自定义关闭window
class CloseWindowChromeClient extends WebChromeClient {
    final PopupChromeClient popupChromeClient;

    CloseWindowChromeClient(PopupChromeClient popupChromeClient) {
        this.popupChromeClient = popupChromeClient;
    }

    // 网页关闭时调用
    @Override
    public void onCloseWindow(WebView window) {
        popupChromeClient.layout.removeView(popupChromeClient.popupView);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
