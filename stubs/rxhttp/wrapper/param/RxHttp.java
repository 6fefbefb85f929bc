// Stand-in for RxHttp (rxhttp, not served by any registry): builds a request and gives its answer as an
// RxJava 2 Observable, sent through the OkHttp client of RxHttpPlugins when subscribed.
package rxhttp.wrapper.param;

import android.util.Log;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;

public class RxHttp {

    private final Param param;

    private RxHttp(Param param) {
        this.param = param;
    }

    /** A GET of the URL; formatArgs fill its %s places (String.format). */
    public static RxHttp get(String url, Object... formatArgs) {
        return new RxHttp(new Param("GET", format(url, formatArgs)));
    }

    /** A POST of the URL whose body setBody gives. */
    public static RxHttp postBody(String url, Object... formatArgs) {
        return new RxHttp(new Param("POST", format(url, formatArgs)));
    }

    public RxHttp setBody(String body) {
        param.setBody(body);
        return this;
    }

    /** The answer's body as text; an answer outside 2xx ends the Observable with an IOException. */
    public Observable<String> asString() {
        return Observable.fromCallable(() -> {
            Request request = RxHttpPlugins.onParamAssembly(param).buildRequest();
            boolean debug = RxHttpPlugins.isDebug();
            if (debug) {
                Log.d("RxHttp", "--> " + request.method() + " " + request.url());
            }
            try (Response response = RxHttpPlugins.getOkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : "";
                if (debug) {
                    Log.d("RxHttp", "<-- " + response.code() + " " + request.url() + "\n" + text);
                }
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + request.url());
                }
                return text;
            }
        });
    }

    private static String format(String url, Object... formatArgs) {
        return formatArgs == null || formatArgs.length == 0 ? url : String.format(url, formatArgs);
    }
}
