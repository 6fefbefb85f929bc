package ellator;

import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;

import java.util.ArrayList;
import java.util.List;

import amazon.music2.AmazonAuthManager;
import app.http.HttpClient2;

/**
 * The HTTP client of the Amazon Music API calls: each request carries the stored access token and
 * asks for JSON; every answer, whatever its code, reaches the callback's onSuccess for it to read.
 */
public class AmazonHttpManager {
    private static volatile AmazonHttpManager instance;

    private final HttpClient2 client = new HttpClient2();

    private AmazonHttpManager() {
    }

    public static AmazonHttpManager getInstance() {
        if (instance == null) {
            synchronized (AmazonHttpManager.class) {
                if (instance == null) {
                    instance = new AmazonHttpManager();
                }
            }
        }
        return instance;
    }

    private List<HttpClient2.HttpHeader> headers() {
        List<HttpClient2.HttpHeader> headers = new ArrayList<>();
        AMTokenInfo tokenInfo = AmazonAuthManager.getTokenInfo();
        if (tokenInfo != null && tokenInfo.getAccess_token() != null) {
            headers.add(new HttpClient2.HttpHeader("Authorization", "Bearer " + tokenInfo.getAccess_token()));
        }
        headers.add(new HttpClient2.HttpHeader("Accept", "application/json"));
        return headers;
    }

    public void fetch(String url, HttpClient2.ResultCallback callback) {
        client.getWithHeaders(headers(), url, callback);
    }

    public void postJson(String url, String json, HttpClient2.ResultCallback callback) {
        List<HttpClient2.HttpHeader> headers = headers();
        headers.add(new HttpClient2.HttpHeader("Content-Type", "application/json"));
        client.postBody(url, callback, headers, json);
    }
}
