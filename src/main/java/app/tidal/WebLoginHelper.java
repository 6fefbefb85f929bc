/*
 * Prepares a WebView for the service's web login and watches its navigation for the sign-in
 * redirect. setupLoginWebView sets the page settings and installs LoginWebViewClient, which turns
 * the redirect into onAuthCode and an access-denied result into onCancel, and lets every other URL
 * load normally.
 */
package app.tidal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import listener.LoginListener;
import app.locale2.DebugLog;

import com.zentalia.lpmstidal.TidalManager;

public class WebLoginHelper {

    private static final class LoginWebViewClient extends WebViewClient {

        String codeParam = "code";
        String scopeParam = "scope";

        boolean codeFound = false;

        private LoginListener listener;

        private Context context;

        LoginWebViewClient(Context context, LoginListener listener) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLog.logError("LPMSTidal", "onPageFinished === " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DebugLog.logError("LPMSTidal", "onPageStarted === " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DebugLog.logError("LPMSTidal", "onReceivedError === " + errorCode + description + "   failingUrl === " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the part before ? or # is logged, so the authorization code in the query does
            // not reach the log.
            DebugLog.logError("LPMSTidal", "shouldOverrideUrlLoading === " + url.split("[?#]")[0]);

            // 检查是否是重定向URL
            if (url.contains(TidalManager.getInstance().getRedirectUri() + "?" + codeParam + "=")) {

                // Reached only when the redirect URI is followed directly by ?code=, so code must
                // be the first query parameter.
                Uri uri = Uri.parse(url);
                for (String queryParameterName : uri.getQueryParameterNames()) {
                    if (queryParameterName.equals(codeParam)) {
                        final String code = uri.getQueryParameter(codeParam);
                        Log.e("webview", "code received = " + (code != null));
                        if (listener != null) {
                            listener.onAuthCode(code);
                        }
                        // Returning true stops the WebView from loading the redirect address
                        // itself.
                        return true;
                    }
                }

            } else if (url.contains("error_description=Access+not+permitted.&error=access_denied")) {
                // Matches only this exact error pair in this order; other error forms load
                // normally.
                if (listener != null) {
                    listener.onCancel();
                }
                return true;
            }

            // Every other URL keeps the WebView's default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    /**
     * With a null WebView the listener gets onError and nothing is set up.
     */
    public static void setupLoginWebView(Context context, WebView webView, LoginListener listener) {
        if (webView == null) {
            if (listener != null) {
                listener.onError(new Exception("WebView is null"));
            }
            return;
        }
        // 设置 WebView 设置
        WebSettings webSettings = webView.getSettings();
        // The login page needs JavaScript and DOM storage to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);


        webView.requestFocus();
        // Must be installed before the login page loads, or its redirect is not intercepted.
        webView.setWebViewClient(new LoginWebViewClient(context, listener));
    }
}
