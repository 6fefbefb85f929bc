/*
 * Builds two OkHttp clients that share one static connection pool: a general one with
 * 30/10/15-second read, write and connect timeouts, and a quick one with 5-second timeouts.
 * Construction tries an SSL setup from SslUtil that reports certificate errors back to this
 * object. If anything in that setup throws, both clients are rebuilt with the platform's default
 * SSL settings. Once a certificate error is reported, a flag stays set for the life of the
 * instance. The blocking interceptor then answers every later request on the SSL clients locally.
 */
package app.net.https;

import com.blankj.utilcode.util.Utils;
import com.quavorio.log.DebugLog2;

import net.talrarel.CertificateErrorListener;
import net.talrarel.SslUtil;
import net.landevex.ContextInterceptor;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 基础HTTP客户端类，内部集成了证书验证逻辑
 */
public class EncryptedHttpsClient extends HttpClient2 implements CertificateErrorListener {
    /**
     * Static, so every instance, including the factory and singleton subclasses, reuses one pool
     * of up to 20 idle connections, each kept alive for 2 minutes.
     */
    private static final ConnectionPool connectionPool = new ConnectionPool(20, 2, TimeUnit.MINUTES);

    // 证书验证失败标志，一旦失败所有请求都会返回错误
    private final AtomicBoolean certificateFailed = new AtomicBoolean(false);

    public EncryptedHttpsClient() {
        // The no-argument constructor always passes false to SslUtil.
        initPkcs12Client(false);
    }

    /**
     * 初始化默认客户端（系统默认SSL配置）
     */
    private void initDefaultClient() {
        // These clients get no custom SSL factory and no CertificateBlockingInterceptor, so a set
        // failure flag has no effect on them.
        DebugLog2.info("EncryptedHttpsBase", () -> "Initializing with system default SSL configuration");
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .connectionPool(connectionPool)
                .addInterceptor(new ContextInterceptor(Utils.getApp()))
                .build();

        // Unlike the general client, this one has no interceptors at all.
        quickClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .connectionPool(connectionPool)
                .build();
    }

    /**
     * 初始化PKCS12证书客户端
     */
    protected void initPkcs12Client(boolean http) {
        DebugLog2.info("EncryptedHttpsBase", () -> "Initializing with PKCS12 certificate");

        try {
            // 使用带错误监听器的工具类创建SSL上下文
            SslUtil.SSLPair pair = SslUtil.createSslPair(http, this);
            SSLSocketFactory socket2 = pair.getSslSocketFactory();
            X509TrustManager tm = pair.getTrustManager();

            DebugLog2.debug("EncryptedHttpsBase", () -> "PKCS12 certificate loaded successfully");

            // The blocking interceptor is added before ContextInterceptor, so a blocked request
            // returns before ContextInterceptor runs.
            client = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .hostnameVerifier((hostname, session) -> true)
                    .sslSocketFactory(socket2, tm)
                    .connectionPool(connectionPool)
                    .addInterceptor(new CertificateBlockingInterceptor())
                    .addInterceptor(new ContextInterceptor(Utils.getApp()))
                    .build();

            // Uses the same socket factory and trust manager as the general client, with shorter
            // timeouts and no ContextInterceptor.
            quickClient = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .hostnameVerifier((hostname, session) -> true)
                    .sslSocketFactory(socket2, tm)
                    .connectionPool(connectionPool)
                    .addInterceptor(new CertificateBlockingInterceptor()) // 应用拦截器
                    .build();

            DebugLog2.info("EncryptedHttpsBase", () -> "PKCS12 initialization successful");

        } catch (Exception e) {
            // Any exception reaches here, even one thrown after client was already assigned;
            // initDefaultClient then overwrites both fields.
            DebugLog2.error("EncryptedHttpsBase", () -> "PKCS12 certificate initialization failed: " + e.getMessage());
            // 使用默认配置作为后备
            initDefaultClient();
        }
    }

    @Override
    public void onCertificateError(CertificateException exception) {
        DebugLog2.error("EncryptedHttpsBase", () -> "Certificate verification failed, blocking all future requests: " + exception.getMessage());
        // Nothing in this class resets the flag, so blocking lasts until a new instance is built;
        // the atomic write is visible to threads running the interceptor.
        certificateFailed.set(true);
    }

    /**
     * HttpsClientFactory uses this constructor with true for its secure instance and false for its
     * default one.
     */
    public EncryptedHttpsClient(boolean http) {
        initPkcs12Client(http);
    }

    /**
     * 证书失败后的拦截器，会阻止所有请求并返回错误响应
     */
    private class CertificateBlockingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The flag is checked per request, so a request already past this point when the flag
            // flips still proceeds.
            if (certificateFailed.get()) {
                final String url = chain.request().url().toString();
                DebugLog2.error("EncryptedHttpsBase", () -> "Request blocked due to previous certificate verification failure, URL: " + url + ", returning error response");

                // No network call is made; this response travels back through any earlier
                // interceptors like a real one, with an empty body and no media type.
                return new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(495) // 自定义错误码，表示证书验证失败
                        .message("Certificate verification failed")
                        .body(ResponseBody.create("", null))
                        .build();
            }

            // Without a failure the request continues down the chain unchanged.
            return chain.proceed(chain.request());
        }
    }
}
