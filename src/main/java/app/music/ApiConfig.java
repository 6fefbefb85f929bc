/*
 * Holds the mutable base URL that ApiClient2 reads when building clients and rewrites after a
 * redirect.
 */
package app.music;

public class ApiConfig {
    public static String apiBaseUrl = "https://music-api.amazon.com/";
}
