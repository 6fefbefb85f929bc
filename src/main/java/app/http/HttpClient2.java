/*
 * Wraps one OkHttpClient to send GET, DELETE, raw-body POST and form POST requests asynchronously
 * and hands each result to a ResultCallback on the main thread. Each public sender builds a
 * Request from a url plus HttpHeader pairs and enqueues it. On OkHttp's callback thread,
 * readResponse reads the whole response into an HttpResponse2, and the result is then posted as
 * onSuccess or onError through mainHandler. delete3, get, postFormAsync and execute turn a non-2xx
 * code into onError, while postBody and getWithHeaders deliver any response as success. The static
 * helpers let code outside the class reuse the same reading and delivery steps.
 */
package app.http;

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
     * Shared by every request, so its connection pool and timeouts apply to all calls; being
     * protected, a subclass can send on it directly.
     */
    protected OkHttpClient client;

    /**
     * Bound to the main looper, so callbacks run on the UI thread no matter which thread sent the
     * request.
     */
    private Handler mainHandler;
    public final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    private final MediaType octetStreamType = MediaType.parse("application/octet-stream");

    public HttpClient2() {
        // A read may wait up to 30 s, a write 10 s and a connect 15 s before OkHttp fails the
        // call, which then reaches onFailure and the callback's onError.
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Builds a DELETE with no body, using the same header loop as the other builders.
     */
    private Request buildDeleteRequest(String url, List<HttpHeader> headerList) {
        Request.Builder requestBuilder = new Request.Builder();
        if (null != headerList) {
            for (HttpHeader header : headerList) {
                // A header that addHeader rejects, for instance one with a null or badly formed
                // name or value, has its stack trace printed and is skipped; the remaining headers
                // are still added.
                try {
                    requestBuilder.addHeader(header.name, header.value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return requestBuilder.url(url).delete().build();
    }

    private Request buildGetRequest(String url, List<HttpHeader> headerList) {
        Request.Builder requestBuilder = new Request.Builder();
        if (null != headerList) {
            for (HttpHeader header : headerList) {
                try {
                    requestBuilder.addHeader(header.name, header.value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return requestBuilder.url(url).build();
    }

    private Request buildPostRequest(String url, List<HttpHeader> headerList, String json) {
        Request.Builder requestBuilder = new Request.Builder();
        if (null != headerList) {
            for (HttpHeader header : headerList) {
                try {
                    requestBuilder.addHeader(header.name, header.value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // With a null media type the body carries no Content-Type, so the server sees one only if
        // headerList supplies it; the string is encoded as UTF-8.
        RequestBody requestBody = RequestBody.create(null, json);
        return requestBuilder.url(url).post(requestBody).build();
    }

    private Request buildFormRequest(String url, List<HttpHeader> headerList, List<HttpHeader> postList) {
        Request.Builder requestBuilder = new Request.Builder();

        if (null != headerList) {
            for (HttpHeader header : headerList) {
                try {
                    requestBuilder.addHeader(header.name, header.value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Form fields reuse HttpHeader as name/value pairs. Unlike the header loop, the add calls
        // are not wrapped in try, so anything add throws reaches the caller of postForm. A null
        // postList gives an empty form body.
        FormBody.Builder builder = new FormBody.Builder();
        if (null != postList) {
            for (HttpHeader header : postList) {
                builder.add(header.name, header.value);
            }
        }
        FormBody body = builder.build();
        return requestBuilder.url(url).post(body).build();
    }

    private boolean isSuccessful(int code) {
        // Accepts 200 through 299. For example, 204 passes, while 304 and the -1 set by
        // readResponse fail.
        return (code>=200 && code<300);

    }

    /**
     * Returns null only for a null response. If reading fails, bodyText holds the exception
     * message and code is set to -1, so callers that check the status report an error.
     */
    private HttpResponse2 readResponse(Response response) {
        if(response==null){
            return null;
        }
        HttpResponse2 httpResponse=new HttpResponse2();
        try {
            // Reads the whole body into memory and closes it. If this throws, headers and url are
            // not set either, because they are assigned afterwards; code is set to -1 below.
            httpResponse.body = response.body().bytes();
           // Decoded with the platform default charset, which is UTF-8 on Android.
           String res=new String(httpResponse.body);
            httpResponse.bodyText=res;
            httpResponse.headers=response.headers();
            httpResponse.code=response.code();
            Request request=response.request();
            httpResponse.url= request.url().toString();
        } catch (Exception ex) {
            httpResponse.bodyText=ex.getMessage();
            httpResponse.code=-1;
        }
        return httpResponse;
    }

    private void postBodyAsync(String url, final ResultCallback callback, List<HttpHeader> headerList, String json) {
        Request request = buildPostRequest(url, headerList, json);
        // Setup failures also go through deliverError, so the callback hears back on the main
        // thread rather than through an exception.
        if(request==null){
            deliverError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            deliverError(callback, new Exception("okhttp Call is nullponter"));
        }else {
            // Runs on an OkHttp worker thread; the notify helpers move the result to the main
            // thread.
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException ex) {
                    notifyFailure(HttpClient2.this, callback, ex);
                }

                @Override
                public void onResponse(Call call, Response response) {
                        // There is no status check here. A 4xx or 5xx response, or a body that
                        // failed to read (code -1), still arrives through onSuccess.
                        HttpResponse2 httpResponse= toResponse(HttpClient2.this,response);
                        notifySuccess(HttpClient2.this,callback,httpResponse);

                }
            });
        }
    }

    private void deliverError(final ResultCallback callback, final Exception ex) {
        // Posting instead of calling directly keeps onError on the main thread. A null callback
        // silently drops the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onError(ex);
                }
            }
        });
    }
    private void deliverSuccess(final ResultCallback callback, final Object object) {
        // Posted for the same reason as deliverError; object is the HttpResponse2 built by
        // readResponse.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onSuccess(object);
                }
            }
        });
    }

    /**
     * Sends a DELETE; only a 2xx code reaches onSuccess.
     */
    public void delete3(String url, final ResultCallback callback, List<HttpHeader> headerList) {
        Request request = buildDeleteRequest(url, headerList);
        if(request==null){
            deliverError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            deliverError(callback, new Exception("okhttp Call is nullponter"));
        }else {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ex) {
                    notifyFailure(HttpClient2.this,callback,ex);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    HttpResponse2 httpResponse= toResponse(HttpClient2.this,response);
                    // Example: a 404 gives code 404, isSuccessful returns false, and onError gets
                    // a generic exception, so the status and body are not passed to the callback.
                    if(httpResponse!=null ){
                        if(!isSuccessful(httpResponse.code)){
                            notifyFailure(HttpClient2.this,callback,new Exception("okhttp3 onResponse unSuccessful"));
                            return;
                        }
                    }
                    notifySuccess(HttpClient2.this,callback,httpResponse);
                }
            });
        }
    }

    public void get(String url, final ResultCallback callback) {
        // A plain GET without headers. Request.Builder.url throws IllegalArgumentException for a
        // malformed url, on the caller's thread and before any callback runs.
        Request request = new Request.Builder()
                .url(url)
                .build();
        if(request==null){
            deliverError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        okhttp3.Call call = client.newCall(request);
        if (call == null) {
            deliverError(callback, new Exception("okhttp call is nullponter"));
        }else {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ex) {
                    notifyFailure(HttpClient2.this,callback,ex);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    HttpResponse2 httpResponse= toResponse(HttpClient2.this,response);
                    if(httpResponse!=null ){
                        if(!isSuccessful(httpResponse.code)){
                            notifyFailure(HttpClient2.this,callback,new Exception("okhttp3 onResponse unSuccessful"));
                            return;
                        }
                    }
                    notifySuccess(HttpClient2.this,callback,httpResponse);
                }
            });
        }
    }

    /**
     * In this signature the header list comes first, unlike postBody and postForm.
     */
    public void getWithHeaders(List<HttpHeader> headerList, String url,  final ResultCallback callback) {
        Request request = buildGetRequest(url, headerList);
        if(request==null){
            deliverError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }

        okhttp3.Call call = client.newCall(request);
        if (call == null) {
            deliverError(callback, new Exception("okhttp call is nullponter"));
        }else {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ex) {
                    notifyFailure(HttpClient2.this,callback,ex);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Delivered as success whatever the code, so the callback has to read
                    // httpResponse.code itself to spot errors.
                    HttpResponse2 httpResponse= toResponse(HttpClient2.this,response);
                    notifySuccess(HttpClient2.this,callback,httpResponse);

                }
            });
        }
    }

    /**
     * Delegates to postBodyAsync. json may be any text, since no media type is attached to it.
     */
    public void postBody(String url, final ResultCallback callback, List<HttpHeader> headerList, String json) {
        postBodyAsync(url, callback, headerList, json);
    }

    public void postForm(String url, final ResultCallback callback, List<HttpHeader> headerList, List<HttpHeader> postList) {
        postFormAsync(url, callback, headerList, postList);
    }

    /**
     * Sends a form POST; a non-2xx code goes to onError.
     */
    public void postFormAsync(String url, final ResultCallback callback, List<HttpHeader> headerList, List<HttpHeader> postList) {
        Request request = buildFormRequest(url, headerList, postList);
        if(request==null){
            deliverError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        Call call = client.newCall(request);
        if (call == null) {
            deliverError(callback, new Exception("okhttp Call is nullponter"));
        }else {
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException ex) {
                    notifyFailure(HttpClient2.this,callback,ex);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    HttpResponse2 httpResponse= toResponse(HttpClient2.this,response);
                    if(httpResponse!=null ){
                        if(!isSuccessful(httpResponse.code)){
                            notifyFailure(HttpClient2.this,callback,new Exception("okhttp3 onResponse unSuccessful"));
                            return;
                        }
                    }
                    notifySuccess(HttpClient2.this,callback,httpResponse);
                }
            });
        }
    }
    /**
     * Sends a request the caller built, with the same 2xx rule as get and delete3. A null request
     * yields onError instead of a throw.
     */
    public void execute(Request request,final ResultCallback callback){
        if(request==null){
            deliverError(callback, new Exception("okhttp Request is nullponter"));
            return;
        }
        okhttp3.Call call = client.newCall(request);
        if (call == null) {
            deliverError(callback, new Exception("okhttp Call is nullponter"));
        }else {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ex) {
                    notifyFailure(HttpClient2.this,callback,ex);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    HttpResponse2 httpResponse= toResponse(HttpClient2.this,response);
                    if(httpResponse!=null ){
                        if(!isSuccessful(httpResponse.code)){
                            notifyFailure(HttpClient2.this,callback,new Exception("okhttp3 onResponse unSuccessful"));
                            return;
                        }
                    }
                    notifySuccess(HttpClient2.this,callback,httpResponse);
                }
            });
        }
    }

    /**
     * A plain name/value pair used both for request headers and for form fields. The fields are
     * package-private, so outside app.http they can be set only through the constructor.
     */
    public static class HttpHeader{
        public HttpHeader() {
        }
        public HttpHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }
        String name;
        String value;
    }
    /**
     * For each sent request, one of these methods is called on the main thread, unless the
     * callback is null. The object passed to onSuccess is an HttpResponse2, whatever T is declared
     * as.
     */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T object);
        public abstract void onError(Exception e);
    }

    // Static entry points to the client's private helpers
    public static void notifyFailure(final HttpClient2 finalClient, final HttpClient2.ResultCallback callback, final Exception ex) {
        finalClient.deliverError(callback,ex);
    }
    /**
     * Reads and closes the response body, so call it only once per response, because an OkHttp
     * body can be consumed only once.
     */
    public static HttpResponse2 toResponse(final HttpClient2 finalClient, Response response) {
        return finalClient.readResponse(response);
    }
    public static void notifySuccess(final HttpClient2 finalClient, final ResultCallback callback, final Object httpResponse) {
        finalClient.deliverSuccess(callback,httpResponse);
    }
    /**
     * Lets other code apply the same 200–299 rule; a client instance is needed only because the
     * check is an instance method.
     */
    public static boolean isSuccessfulCode(final HttpClient2 finalClient, int code) {
        return finalClient.isSuccessful(code);
    }
}
