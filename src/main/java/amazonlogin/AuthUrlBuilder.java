/*
 * Builds the Amazon login page URL from an AmazonTokenStore: the store's getAccessToken value
 * fills client_id, the scope is fixed, response_type is code, and the store's getRefreshToken
 * value, URL-encoded as UTF-8, is appended as redirect_uri.
 */
package amazonlogin;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import amazon.auth.AmazonTokenStore;

public class AuthUrlBuilder {
    private Context context;
    private AmazonTokenStore config;

    public AuthUrlBuilder(Context context,AmazonTokenStore receiver) {
        this.context = context;
        this.config = receiver;
    }

    public String buildAuthUrl() {
        String CLIENT_ID= config.getAccessToken();
        String scope= config.getTokenType();
        String SCOPE_PROFILE = "amazon_music:access profile";
        String AMZN_OAUTH_URL = "https://www.amazon.com/ap/oa?client_id=%s";
        String RESPONSE_TYPE = "&response_type=code";
        String REDIRECT_URI = "&redirect_uri=";
        // The space in the scope becomes '+', giving scope=amazon_music:access+profile.
        String url = String.format(AMZN_OAUTH_URL, CLIENT_ID, scope) + "&scope=" + SCOPE_PROFILE.replace(" ", "+") + RESPONSE_TYPE + REDIRECT_URI;
        try {
            String refreshToken = URLEncoder.encode(config.getRefreshToken(), "UTF-8");
            return url + refreshToken;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if encoding fails, leaving redirect_uri empty.
        return url;
    }
}
