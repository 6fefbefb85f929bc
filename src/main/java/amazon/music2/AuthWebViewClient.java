/*
 * Turns the sign-in WebView's redirects into AuthListener calls. A URL carrying both the code and
 * scope parameters starts AmazonAuthManager.requestAccessToken and is kept from loading. An
 * access-denied URL reports onCancel.
 */
package amazon.music2;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Set;

import app.music.AuthConfig;
import app.locale2.DebugLog;
import listener.AuthListener;

public class AuthWebViewClient extends WebViewClient {
	private AuthListener listener;
	
	public AuthWebViewClient(AuthListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Only the part before any query or fragment is logged, so the code itself is not written
		// to the log.
		DebugLog.logDebug("LPMSBelreNo", "shouldOverrideUrlLoading url=" + url.split("[?#]")[0]);
		if (listener != null) {
			if (!TextUtils.isEmpty(url) && url.contains("register?")) {
				listener.onRegister();
			}
		}
		if (url.contains(AuthConfig.codeKey+"=") && url.contains("&"+AuthConfig.scopeKey+"=")) {
			Uri uri = Uri.parse(url);
			Set<String> parameterNames = uri.getQueryParameterNames();
			for (String key : parameterNames) {
				if (key.equals(AuthConfig.codeKey)) {
					String accessCode = uri.getQueryParameter(AuthConfig.codeKey);
					AmazonAuthManager.requestAccessToken(accessCode, listener);
					return true;
				}
			}
		} else if (url.contains(AuthConfig.accessDeniedParam)) {
			listener.onCancel();
			return true;
		}
		return super.shouldOverrideUrlLoading(webview, url);
	}

}
