// Stand-in for RxHttp (rxhttp, not served by any registry): one request (method, URL, query, headers,
// body) as it is built and as the assembly hook of RxHttpPlugins sees it.
package rxhttp.wrapper.param;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Param {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final String method;
    private final HttpUrl.Builder url;
    private final okhttp3.Headers.Builder headers = new okhttp3.Headers.Builder();
    private String body;

    /** Throws IllegalArgumentException for a URL that is not http or https. */
    public Param(String method, String url) {
        this.method = method;
        this.url = HttpUrl.get(url).newBuilder();
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url.build().toString();
    }

    public Param addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    /** Adds a query parameter. */
    public Param add(String name, Object value) {
        url.addQueryParameter(name, value != null ? value.toString() : null);
        return this;
    }

    public Param setBody(String body) {
        this.body = body;
        return this;
    }

    public Request buildRequest() {
        RequestBody requestBody = body != null ? RequestBody.create(body, TEXT)
                : ("GET".equals(method) || "HEAD".equals(method) ? null : RequestBody.create(new byte[0], null));
        return new Request.Builder().url(url.build()).headers(headers.build()).method(method, requestBody).build();
    }
}
