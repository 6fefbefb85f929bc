/*
 * Sends asynchronous HTTP requests through OkHttp and delivers each outcome to a ResultCallback on
 * the Android main thread. Each public method forwards to a private enqueue method, which builds a
 * Request with a matching build method and enqueues it on client. In the OkHttp callback,
 * parseResponse turns the Response into an HttpResult. A 2xx status goes to notifySuccess, while
 * any other status or a transport failure goes to notifyError, and both post to mainHandler. The
 * text of the error message differs between the POST, PUT/DELETE and GET methods.
 */
package app.net.https;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient2 {

    /**
     * Content type for JSON bodies; its utf-8 charset parameter is also the encoding OkHttp uses
     * when it turns the String body into bytes.
     */
    public final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    private final MediaType binaryType = MediaType.parse("application/octet-stream");
    /**
     * Client used by every enqueue method here, with 30 s read, 10 s write and 15 s connect
     * timeouts set in the constructor.
     */
    protected OkHttpClient client;
    /**
     * Second client with 5 s read, write and connect timeouts, built alongside client and
     * reachable by subclasses.
     */
    protected OkHttpClient quickClient;
    /**
     * Bound to the main looper, so the runnables posted through it run on the UI thread rather
     * than on OkHttp's worker threads.
     */
    private Handler mainHandler;

    /**
     * Protected, so instances come from subclasses such as SharedHttpClient. Both clients are
     * built eagerly, and Looper.getMainLooper lets the Handler be created from any thread.
     */
    protected HttpClient2() {
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());

        quickClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Sends a JSON POST on client. The null checks on request and call still answer the caller
     * through notifyError, and onFailure covers connection errors and timeouts. A non-2xx reply
     * becomes an Exception whose message is the status code joined directly to the body; for
     * example, 404 with body "missing" gives "404missing".
     */
    private void enqueuePostJson(String url, final ResultCallback callback, final List<KeyValue> Header, final String Data) {
        final Request request = buildPostJsonRequest(url, Header, Data);
        if (request == null) {
            notifyError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            notifyError(callback, new Exception("okhttp Call is nullponter"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // parseResponse returns null only for a null response, and that case is handed to
                // onSuccess2 as null rather than treated as an error.
                HttpResult result = parseResponse(response);
                if (result != null) {
                    if (isSuccessful(result.statusCode)) {
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, new Exception(result.statusCode + result.body));
                    }
                } else
                    notifySuccess(callback, result);
            }
        });
    }//end send 

    /**
     * Same flow as enqueuePostJson, but the body has no media type. Non-2xx replies use the same
     * status-plus-body message.
     */
    private void enqueuePostRaw(String url, final ResultCallback callback, final List<KeyValue> Header, final String Data) {
        final Request request = buildPostRawRequest(url, Header, Data);
        if (request == null) {
            notifyError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            notifyError(callback, new Exception("okhttp Call is nullponter"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResult result = parseResponse(response);
                if (result != null) {
                    if (isSuccessful(result.statusCode)) {
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, new Exception(result.statusCode + result.body));
                    }
                } else
                    notifySuccess(callback, result);
            }
        });
    }//end send 

    /**
     * Same flow for a URL-encoded form POST built from the Data pairs; non-2xx replies use the
     * status-plus-body message.
     */
    private void enqueuePostForm(String url, final ResultCallback callback, final List<KeyValue> Header, final List<KeyValue> Data) {
        final Request request = buildPostFormRequest(url, Header, Data);
        if (request == null) {
            notifyError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            notifyError(callback, new Exception("okhttp Call is nullponter"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResult result = parseResponse(response);
                if (result != null) {
                    if (isSuccessful(result.statusCode)) {
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, new Exception(result.statusCode + result.body));
                    }
                } else
                    notifySuccess(callback, result);
            }
        });
    }//end send 

    /**
     * Sends a PUT with a zero-length body. Unlike the POST methods, a non-2xx reply is reported
     * with the body alone as the message, so the status code does not appear in the exception
     * text.
     */
    private void enqueuePutEmpty(String url, final ResultCallback callback, final List<KeyValue> Header) {
        final Request request = buildPutEmptyRequest(url, Header);
        if (request == null) {
            notifyError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            notifyError(callback, new Exception("okhttp Call is nullponter"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResult result = parseResponse(response);
                if (result != null) {
                    if (isSuccessful(result.statusCode)) {
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, new Exception(result.body));
                    }
                } else
                    notifySuccess(callback, result);
            }
        });
    }

    /**
     * JSON PUT on the same flow; non-2xx errors carry only the body text.
     */
    private void enqueuePutJson(String url, final ResultCallback callback, final List<KeyValue> Header, final String Data) {
        final Request request = buildPutJsonRequest(url, Header, Data);
        if (request == null) {
            notifyError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            notifyError(callback, new Exception("okhttp Call is nullponter"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResult result = parseResponse(response);
                if (result != null) {
                    if (isSuccessful(result.statusCode)) {
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, new Exception(result.body));
                    }
                } else
                    notifySuccess(callback, result);
            }
        });
    }

    /**
     * Form PUT on the same flow; non-2xx errors carry only the body text.
     */
    private void enqueuePutForm(String url, final ResultCallback callback, final List<KeyValue> Header, final List<KeyValue> Data) {
        final Request request = buildPutFormRequest(url, Header, Data);
        if (request == null) {
            notifyError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            notifyError(callback, new Exception("okhttp Call is nullponter"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResult result = parseResponse(response);
                if (result != null) {
                    if (isSuccessful(result.statusCode)) {
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, new Exception(result.body));
                    }
                } else
                    notifySuccess(callback, result);
            }
        });
    }//end send 

    /**
     * Posts delivery to the main thread, so onSuccess2 runs after the OkHttp callback has
     * returned. The result is typed Object and passed to a raw ResultCallback, so its type
     * parameter is not checked here; every caller in this class passes an HttpResult, possibly
     * null.
     */
    private void notifySuccess(final ResultCallback callback, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            // Received in the UI main thread
            public void run() {
                // A null callback is allowed, and the outcome is then dropped on the main thread.
                if (callback != null) {
                    callback.onSuccess2(result);
                }
            }
        });
    }

    /**
     * Same main-thread hop for failures; error is either the IOException from OkHttp or an
     * Exception built by an enqueue method.
     */
    private void notifyError(final ResultCallback callback, final Exception error) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError2(error);
                }
            }
        });
    }

    /**
     * Header entries go through addHeader, which appends rather than replaces, so duplicate keys
     * all reach the request. The body is Data with the JSON content type, encoded as UTF-8.
     */
    private Request buildPostJsonRequest(String url, List<KeyValue> Header, String Data) {
        Request.Builder rb = new Request.Builder();

        if (Header != null) {
            for (KeyValue item : Header) {
                rb.addHeader(item.key, item.value);
            }
        }
        final RequestBody body = RequestBody.create(jsonType, Data);
        return rb.url(url).post(body).build();
    }

    /**
     * With a null media type, the String is encoded as UTF-8 and the body adds no Content-Type; a
     * caller that needs one must pass it in Header.
     */
    private Request buildPostRawRequest(String url, List<KeyValue> Header, String Data) {
        Request.Builder rb = new Request.Builder();

        if (Header != null) {
            for (KeyValue item : Header) {
                rb.addHeader(item.key, item.value);
            }
        }
        final RequestBody body = RequestBody.create(null, Data);
        return rb.url(url).post(body).build();
    }

    /**
     * FormBody URL-encodes each Data pair. A null or empty Data list gives an empty form body,
     * which is still sent as a POST.
     */
    private Request buildPostFormRequest(String url, List<KeyValue> Header, List<KeyValue> Data) {
        Request.Builder rb = new Request.Builder();

        if (Header != null) {
            for (KeyValue item : Header) {
                rb.addHeader(item.key, item.value);
            }
        }

        FormBody.Builder form = new FormBody.Builder();
        if (Data != null) {
            for (KeyValue item : Data) {
                form.add(item.key, item.value);
            }
        }
        final FormBody body = form.build();
        return rb.url(url).post(body).build();
    }

    /**
     * OkHttp's put requires a body, so a zero-length byte array is supplied; with no media type,
     * it adds no Content-Type.
     */
    private Request buildPutEmptyRequest(String url, List<KeyValue> Header) {
        Request.Builder rb = new Request.Builder();

        if (Header != null) {
            for (KeyValue item : Header) {
                rb.addHeader(item.key, item.value);
            }
        }
        final RequestBody body = RequestBody.create(null, new byte[]{});
        return rb.url(url).put(body).build();
    }

    /**
     * Same header and JSON body handling as buildPostJsonRequest, sent with PUT.
     */
    private Request buildPutJsonRequest(String url, List<KeyValue> Header, String Data) {
        Request.Builder rb = new Request.Builder();

        if (Header != null) {
            for (KeyValue item : Header) {
                rb.addHeader(item.key, item.value);
            }
        }
        final RequestBody body = RequestBody.create(jsonType, Data);
        return rb.url(url).put(body).build();
    }

    /**
     * Same form building as buildPostFormRequest, sent with PUT.
     */
    private Request buildPutFormRequest(String url, List<KeyValue> Header, List<KeyValue> Data) {
        Request.Builder rb = new Request.Builder();
        if (Header != null) {
            for (KeyValue item : Header) {
                rb.addHeader(item.key, item.value);
            }
        }

        FormBody.Builder form = new FormBody.Builder();
        if (Data != null) {
            for (KeyValue item : Data) {
                form.add(item.key, item.value);
            }
        }
        final FormBody body = form.build();
        return rb.url(url).put(body).build();
    }

    /**
     * Builds a DELETE that carries only the given headers.
     */
    private Request buildDeleteRequest(String url, List<KeyValue> Header) {
        Request.Builder rb = new Request.Builder();
        if (Header != null) {
            for (KeyValue item : Header) {
                rb.addHeader(item.key, item.value);
            }
        }
        return rb.url(url).delete().build();
    }

    //okhttp
    private void enqueueDelete(String url, final ResultCallback callback, final List<KeyValue> Header) {
        // Same flow as the PUT methods; a non-2xx reply is reported with only the body as the
        // message.
        final Request request = buildDeleteRequest(url, Header);
        if (request == null) {
            notifyError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            notifyError(callback, new Exception("okhttp Call is nullponter"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResult result = parseResponse(response);
                if (result != null) {
                    if (isSuccessful(result.statusCode)) {
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, new Exception(result.body));
                    }
                } else {
                    notifySuccess(callback, result);
                }
            }
        });
    }//end enqueueDelete

    /**
     * No method is set, and Request.Builder defaults to GET. Header may be null, as it is when
     * enqueueGet calls this.
     */
    private Request buildGetRequest(String url, List<KeyValue> Header) {
        Request.Builder rb = new Request.Builder();
        if (Header != null) {
            for (KeyValue item : Header) {
                rb.addHeader(item.key, item.value);
            }
        }
        return rb.url(url).build();
    }

    /**
     * GET with no headers at all, not even DefaultHeaders. Its error message puts "#errorCode"
     * between status and body; for example, 500 with body "oops" gives "500#errorCodeoops".
     */
    private void enqueueGet(String url, final ResultCallback callback) {
        final Request request = buildGetRequest(url, null);

        if (request == null) {
            notifyError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            notifyError(callback, new Exception("okhttp call is nullponter"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResult result = parseResponse(response);
                if (result != null) {
                    if (isSuccessful(result.statusCode)) {
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, new Exception(result.statusCode + "#errorCode" + result.body));
                    }
                } else
                    notifySuccess(callback, result);
            }
        });
    }

    /**
     * GET with the caller's headers. Errors use the plain status-plus-body message instead of
     * enqueueGet's "#errorCode" form.
     */
    private void enqueueGetWithHeaders(List<KeyValue> Header, String url, final ResultCallback callback) {
        final Request request = buildGetRequest(url, Header);

        if (request == null) {
            notifyError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            notifyError(callback, new Exception("okhttp call is nullponter"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResult result = parseResponse(response);
                if (result != null) {
                    if (isSuccessful(result.statusCode)) {
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, new Exception(result.statusCode + result.body));
                    }
                } else
                    notifySuccess(callback, result);
            }
        });
    }

    public static String buildUrl(String host) {
        return "https://" + host + "/httpapi.asp?command=";
    }

    public static HttpClient2 getInstance() {
        return HttpsClientSingleton.getInstance2();
    }

    /**
     * Only 200 to 299 count as success; for example, 204 succeeds, while 304 or 404 go to
     * notifyError.
     */
    private boolean isSuccessful(int status) {
        return status >= 200 && status < 300;
    }

    /**
     * Reads the whole body into memory, which also closes it, and decodes it with the platform
     * default charset. If reading throws IOException, body holds the exception message, headers
     * and bytes stay null, and statusCode keeps HttpResult's default of 200, so the caller reports
     * it through onSuccess2. The return in finally also discards any unchecked exception from
     * these reads and returns the partly filled result.
     */
    private HttpResult parseResponse(Response response) {
        if (response == null)
            return null;

        HttpResult result = new HttpResult();
        try {
            result.bytes = response.body().bytes();
            result.body = (new String(result.bytes));
            result.headers = (response.headers());
            result.statusCode = response.code();
        } catch (IOException e) {
            result.body = (e.getMessage());
        } finally {
            return result;
        }
    }

    public void putEmpty(String url, ResultCallback callback, List<KeyValue> Header) {
        enqueuePutEmpty(url, callback, Header);
    }

    public void putJson(String url, ResultCallback callback, List<KeyValue> Header, String Data) {
        enqueuePutJson(url, callback, Header, Data);
    }

    public void putForm(String url, ResultCallback callback, List<KeyValue> Header, List<KeyValue> Data) {
        enqueuePutForm(url, callback, Header, Data);
    }

    /**
     * Header comes first here, unlike putJson and the POST methods, which take url and callback
     * first.
     */
    public void delete2(List<KeyValue> Header, String url, ResultCallback callback)
    {
        enqueueDelete(url, callback, Header);
    }

    /**
     * Sends no headers; use getWithHeaders to attach DefaultHeaders or others.
     */
    public void get(String url, ResultCallback callback) {
        enqueueGet(url, callback);
    }

    public void getWithHeaders(List<KeyValue> Header, String url, ResultCallback callback) {
        enqueueGetWithHeaders(Header, url, callback);
    }

    public void postRaw(String url, ResultCallback callback, List<KeyValue> Header, String Data) {
        enqueuePostRaw(url, callback, Header, Data);
    }

    public void postForm(String url, ResultCallback callback, List<KeyValue> Header, List<KeyValue> Data) {
        enqueuePostForm(url, callback, Header, Data);
    }

    public void postJson(String url, ResultCallback callback, List<KeyValue> Header, String Data) {
        enqueuePostJson(url, callback, Header, Data);
    }

    /**
     * Receiver for one request's outcome. The enqueue methods post one of the two calls per
     * request, and it runs on the main thread through mainHandler.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess2(T r);

        public abstract void onError2(Exception r);
    }

    /**
     * Header or form pair. The fields are package-private and read directly by the build methods,
     * and the no-argument constructor leaves both null.
     */
    public static class KeyValue {
        public KeyValue() {
        }

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;
    }
}
