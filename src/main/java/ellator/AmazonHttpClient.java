/*
 * A shared HTTP client, built lazily by getInstance, that adds the stored Amazon access token as a
 * Bearer Authorization header to each GET it sends.
 */
package ellator;

import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;

import java.util.ArrayList;
import java.util.List;

import amazon.music2.AmazonAuthManager;
import app.http.HttpClient2;

/**
 * The HTTP client of the Amazon sign-in calls. A GET carries the stored access token, as the
 * profile request needs.
 */
public class AmazonHttpClient extends HttpClient2 {
    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully built client.
     */
    private static volatile AmazonHttpClient instance;

    public static AmazonHttpClient getInstance() {
        if (instance == null) {
            synchronized (AmazonHttpClient.class) {
                if (instance == null) {
                    instance = new AmazonHttpClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void get(String url, ResultCallback callback) {
        List<HttpHeader> headers = new ArrayList<>();
        AMTokenInfo tokenInfo = AmazonAuthManager.getTokenInfo();
        // Without a token the request still goes out, just with no Authorization header.
        if (tokenInfo != null && tokenInfo.getAccess_token() != null) {
            headers.add(new HttpHeader("Authorization", "Bearer " + tokenInfo.getAccess_token()));
        }
        getWithHeaders(headers, url, callback);
    }
}
