/*
 * Builds Retrofit clients for the music API on top of OkHttp, with short timeouts and a redirect
 * step handled in code. Each private constructor chains application interceptors in the order they
 * are added. First comes a redirect interceptor that follows one 301 or 307 itself and rewrites
 * the shared ApiConfig.apiBaseUrl. Then comes a header interceptor that adds either a bearer token
 * from stored token info or a header set given by the caller. forContext and forHeaders build a
 * new instance on every call, and create hands out Retrofit service proxies.
 */
package app.music;

import android.content.Context;
import android.text.TextUtils;

import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient2 {

    // Instance vars
    private Retrofit retrofit;

    /**
     * Uses ApiConfig.apiBaseUrl as it stands at construction, so a base URL changed by a later
     * redirect only reaches clients built after that change.
     */
    private ApiClient2(Context context) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // setup ok http
        httpClient.connectTimeout(5, TimeUnit.SECONDS);
        httpClient.writeTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(10, TimeUnit.SECONDS);

        // Automatic redirects are off so that 301 and 307 responses reach the interceptor below
        // instead of being followed by OkHttp; any other 3xx response goes back to the caller
        // unchanged.
        httpClient.followRedirects(false);
        // This interceptor is added first, so its chain.proceed calls pass through the token
        // interceptor and both the first request and the retried one get the Authorization header.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // redirect 301
                if (response.code() == 301 || response.code() == 307) {
                    String redirectUrl = response.headers().get("Location");
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        // 适配https
                        String https = "https";
                        if (!redirectUrl.startsWith(https) && redirectUrl.startsWith("http")) {
                            redirectUrl = redirectUrl.replace("http", https);
                        }
                        // update base url
                        String baseUrl = redirectUrl.substring(0, redirectUrl.indexOf("amazon.com")) + "amazon.com/";
                        ApiConfig.apiBaseUrl = baseUrl;
                        // Add new header & re-try request
                        response.close();
                        // The first response is closed so its connection is released before the
                        // retry, and the retry happens only once, so a second redirect is returned
                        // to the caller as it is.
                        Request newRequest = chain.request()
                                .newBuilder()
                                .addHeader("Accept-Language", LocaleTagUtil.getLocaleTag())
                                .url(redirectUrl)
                                .build();
                        response = chain.proceed(newRequest);
                    }
                }

                return response;
            }
        });

        // The token is read once, when the client is built, and captured in finalToken, so a token
        // stored later only reaches requests from a client made afterwards through forContext.
        AMTokenInfo amTokenBean = AmazonPrefs.getTokenInfo(context);
        String token = "";
        if (amTokenBean != null) {
            token = amTokenBean.getAccess_token();
        }
        final String finalToken = token;
        // addHeader appends rather than replaces, so an Authorization or Accept-Language header
        // already on the request stays next to these.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // add header containing bearer token
                Request requestWithHeader = chain.request().newBuilder()
                        .addHeader("Authorization", "Bearer " + finalToken)
                        .addHeader("Accept-Language", LocaleTagUtil.getLocaleTag())
                        .method(chain.request().method(), chain.request().body())
                        .build();
                return chain.proceed(requestWithHeader);
            }
        });
        // This client registers only the RxJava2 call adapter; the headers constructor below also
        // registers a Gson converter.
        OkHttpClient ok = httpClient.build();

        // init retrofit
        retrofit = new Retrofit.Builder()
                .client(ok)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiConfig.apiBaseUrl)
                .build();
    }

    /**
     * Each call builds a fresh OkHttpClient and Retrofit, and nothing is cached between calls.
     */
    public static ApiClient2 forContext(Context context) {
        return new ApiClient2(context);
    }

    public static ApiClient2 forHeaders(Map<String, String> headers, String url) {
        return new ApiClient2(headers, url);
    }

    /**
     * Returns a Retrofit proxy for the given interface, bound to the base URL and interceptors
     * this instance was built with.
     */
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }


    /**
     * Builds a client for any base url; Retrofit rejects a base url whose path does not end with a
     * slash.
     */
    private ApiClient2(Map<String, String> headers, String url) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // setup ok http
        httpClient.connectTimeout(5, TimeUnit.SECONDS);
        httpClient.writeTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(10, TimeUnit.SECONDS);

        //设置单次请求不能内部重定向
        httpClient.followRedirects(false);
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // redirect 301
                if (response.code() == 301 || response.code() == 307) {
                    String redirectUrl = response.headers().get("Location");
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        // 适配https
                        String https = "https";
                        if (!redirectUrl.startsWith(https) && redirectUrl.startsWith("http")) {
                            redirectUrl = redirectUrl.replace("http", https);
                        }
                        // update base url
                        String baseUrl = redirectUrl.substring(0, redirectUrl.indexOf("amazon.com")) + "amazon.com/";
                        ApiConfig.apiBaseUrl = baseUrl;
                        // Add new header & re-try request
                        response.close();
                        Request newRequest = chain.request()
                                .newBuilder()
                                .addHeader("Accept-Language", LocaleTagUtil.getLocaleTag())
                                .url(redirectUrl)
                                .build();
                        response = chain.proceed(newRequest);
                    }
                }

                return response;
            }
        });

        // With null headers no header interceptor is added, so requests go out with their own
        // headers and only a redirect retry gets Accept-Language.
        if (headers != null) {
            // headers(Headers.of(...)) replaces every header the request already has, including
            // those from Retrofit annotations, with the given map, and Accept-Language is then
            // appended.
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // replace the request headers with the given ones
                    Request requestWithHeader = chain.request().newBuilder()
                            .headers(Headers.of(headers))
                            .addHeader("Accept-Language", LocaleTagUtil.getLocaleTag())
                            .method(chain.request().method(), chain.request().body())
                            .build();
                    return chain.proceed(requestWithHeader);
                }
            });
        }

        OkHttpClient ok = httpClient.build();

        // init retrofit
        retrofit = new Retrofit.Builder()
                .client(ok)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url)
                .build();
    }
}
