/*
 * Holds one OkHttpClient with a 15-second connect timeout and a 30-second read timeout. It is made
 * together with the lazily built single instance, so every caller of getClient shares it.
 */
package api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the TIDAL calls.
 */
public class TidalHttp {
    private static volatile TidalHttp instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private TidalHttp() {
    }

    public static TidalHttp getInstance() {
        // The volatile field and the second check inside the lock make concurrent first calls
        // build only one instance.
        if (instance == null) {
            synchronized (TidalHttp.class) {
                if (instance == null) {
                    instance = new TidalHttp();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
