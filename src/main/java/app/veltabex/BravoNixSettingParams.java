package app.veltabex;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The Veltabex sign-in in a web view: the sign-in page's redirect names service=veltabex (as
 * VeltabexLoginUriHandler reads it in the browser's case) and carries either the code or, when the
 * user refused, error=access_denied.
 */
public class BravoNixSettingParams {

    public interface AuthCodeListener {
        void onAuthCode(String authCode);

        void onError(Exception e);

        void onCancel();

        /** The code that the browser's redirect brought (VeltabexLoginUriHandler). */
        default void onCodeReceived(String authCode) {
            onAuthCode(authCode);
        }
    }

    /**
     * Loads the sign-in pages in the web view and hands the redirect's code, refusal or a failed
     * page to the listener; the redirect itself is not loaded.
     */
    public static void attachWebView(WebView webView, final AuthCodeListener listener) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null || !url.contains("service=veltabex")) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                String error = uri.getQueryParameter("error");
                if (listener != null) {
                    if (code != null) {
                        listener.onAuthCode(code);
                    } else if ("access_denied".equals(error)) {
                        listener.onCancel();
                    } else {
                        listener.onError(new Exception(error));
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (listener != null && request.isForMainFrame()) {
                    listener.onError(new Exception(String.valueOf(error.getDescription())));
                }
            }
        });
    }
}
