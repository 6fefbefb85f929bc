package app.tunein2;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Iterator;

import app.callbacks2.LoadingCallback;
import app.locale2.DebugLog;

public class TuneInWebViewClient extends WebViewClient {
    private final LoadingCallback listener;
    String codeParam = "code";
    String accessDeniedMarker = "error=access_denied";

    public TuneInWebViewClient(LoadingCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {

        DebugLog.logDebug("LPMSTuneIn", "web url = " + str);

        // The checks are substring tests made in this order, so a muzoplayer URL that also
        // contains "code=" is handled as a muzoplayer URL.
        if (str.contains("tunein://")) {
            return true;
        }
        if (str.contains("muzoplayer://")) {
            if (str.contains("premium=true")) {
                this.listener.onStart();
            } else {
                this.listener.onComplete();
            }
            return true;
        } else if (str.contains(codeParam + "=")) {
            Uri uri = Uri.parse(str);
            Iterator<String> iterator = uri.getQueryParameterNames().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(codeParam)) {
                    String code = uri.getQueryParameter(codeParam);
                    TuneInManager.fetchTokenByCode(code, this.listener);
                    return true;
                }
            }
        } else if (str.contains(accessDeniedMarker)) {
            this.listener.onCancel();
            return true;
        }
        // The default WebViewClient behaviour lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
