/*
 * Watches WebView navigation during Amazon login and turns the redirect back into stored tokens.
 * When a URL carries both the code and scope query keys, the code goes to
 * AMAccessTokenPresenter.requestAccessToken, and the result is written to the AmazonTokenStore, or
 * the store is cleared on failure. An access-denied URL clears the store directly. Both cases
 * return true, so the WebView does not load that URL itself.
 */
package amazonlogin;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;


import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;

import java.util.Set;

import amazon.auth.AmazonTokenStore;

import app.music.AuthConfig;

public class LoginWebViewClient extends WebViewClient {
    private static String TAG = "LoginWebViewClient";
    private FragmentActivity activity;

    private AMAccessTokenPresenter presenter = new AMAccessTokenPresenter();
    private AmazonTokenStore tokenStore;
    private String redirectUri;

    private String clientId;
    private String clientSecret;

    public LoginWebViewClient(FragmentActivity activity, String clientId, String clientSecret, String redirectUri, AmazonTokenStore tokenStore) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
        this.tokenStore = tokenStore;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "url=" + url.split("[?#]")[0]);
        // Query names are read up front; opaque URLs have none and are skipped
        if (Uri.parse(url).isHierarchical()) Uri.parse(url).getQueryParameterNames().iterator();

        // 当 url 是我们需要的时候，获取其中的 authorization_code,并进行一系列操作
        if (url.contains(AuthConfig.codeKey + "=") && url.contains("&" + AuthConfig.scopeKey + "=")) {
            String authorizationCode = null;
            Uri uri = Uri.parse(url);
            Set<String> client_nset = uri.getQueryParameterNames();
            // The substring test above can also match other parameter names; if no query name
            // equals the code key exactly, the loop finds nothing and the URL falls through to
            // default handling.
            for (String item : client_nset) {
                if (item.equals(AuthConfig.codeKey)) {
                    authorizationCode = uri.getQueryParameter(AuthConfig.codeKey);
                    //这里获取 access_token
                    presenter.requestAccessToken(authorizationCode, clientId, clientSecret, redirectUri, new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // The presenter reports the parsed AMTokenInfo as a plain Object, so
                            // it is cast back here.
                            tokenStore.setToken(((AMTokenInfo) data));
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.d(TAG, e.getMessage());
                            tokenStore.clearToken();

                        }
                    });
                    return true;
                }
            }
        } else if (url.contains(AuthConfig.accessDeniedParam)) {
            Log.d(TAG, "URL_ERROR");
            tokenStore.clearToken();
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

}
