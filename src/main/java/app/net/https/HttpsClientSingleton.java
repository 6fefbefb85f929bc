/*
 * Lazily creates one client through the no-argument constructor, so it passes false to SslUtil and
 * shares the static connection pool.
 */
package app.net.https;

public class HttpsClientSingleton extends EncryptedHttpsClient {

    private static HttpsClientSingleton instance;

    private HttpsClientSingleton() {}

    /**
     * The synchronized method lets only one thread create the instance; later calls just return
     * it.
     */
    public static synchronized HttpsClientSingleton getInstance2() {
        if (instance == null) {
            instance = new HttpsClientSingleton();
        }
        return instance;
    }

}
