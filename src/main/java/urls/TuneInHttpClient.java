/*
 * Sends TuneIn requests through one shared HttpClient2, attaching a bearer token that is read from
 * TuneInManager's current user at the time of each call. getInstance creates the single client
 * lazily. get, post, delete and postJson each build the headers with authHeaders and pass them,
 * with the url and callback, to the matching HttpClient2 method.
 */
package urls;

import android.text.TextUtils;

import com.zentalia.linkplaytuneinsdk.bean.LPTuneInUserInfo;

import java.util.ArrayList;
import java.util.List;

import app.http.HttpClient2;

/**
 * The HTTP client of the TuneIn API calls: a call carries the signed-in user's access token, and
 * every answer, whatever its code, reaches the callback's onSuccess for it to read.
 */
public class TuneInHttpClient {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * client.
     */
    private static volatile TuneInHttpClient instance;

    private final HttpClient2 client = new HttpClient2();

    private TuneInHttpClient() {
    }

    public static TuneInHttpClient getInstance() {
        if (instance == null) {
            synchronized (TuneInHttpClient.class) {
                if (instance == null) {
                    instance = new TuneInHttpClient();
                }
            }
        }
        return instance;
    }

    private List<HttpClient2.HttpHeader> authHeaders() {
        List<HttpClient2.HttpHeader> headers = new ArrayList<>();
        LPTuneInUserInfo info = app.tunein2.TuneInManager.getUserInfo();
        // With no user or an empty token the list stays empty, and the request goes out without
        // Authorization.
        if (info != null && !TextUtils.isEmpty(info.getAccess_token())) {
            headers.add(new HttpClient2.HttpHeader("Authorization", "Bearer " + info.getAccess_token()));
        }
        return headers;
    }

    public void get(String url, HttpClient2.ResultCallback callback) {
        client.getWithHeaders(authHeaders(), url, callback);
    }

    public void post(String url, String body, HttpClient2.ResultCallback callback) {
        // A null body becomes an empty one, while postJson passes its json through as given.
        client.postBody(url, callback, authHeaders(), body == null ? "" : body);
    }

    public void delete(String url, HttpClient2.ResultCallback callback) {
        client.delete3(url, callback, authHeaders());
    }

    public void postJson(String url, HttpClient2.ResultCallback callback, List<HttpClient2.HttpHeader> headers, String json) {
        // authHeaders returns a new list on each call, so adding the caller's headers after the
        // Authorization one changes no other request.
        List<HttpClient2.HttpHeader> all = authHeaders();
        if (headers != null) {
            all.addAll(headers);
        }
        client.postBody(url, callback, all, json);
    }
}
