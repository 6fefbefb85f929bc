/*
 * Static settings for the authorization flow: client credentials, the service name, a request
 * code, and names such as the scope and code keys and an access-denied query fragment.
 */
package app.music;

public class AuthConfig {
    public static String clientId = "YOUR_CLIENT_ID";
    public static String clientSecret = "YOUR_CLIENT_SECRET";
    public static String serviceName = "PrimeMusic";

    // Misc
    public static int requestCode = -1;
    public static String authCode;
    public static String scopeKey = "scope";
    public static String codeKey = "code";
    public static String accessDeniedParam = "&error=access_denied";
    public static String pendingToken = "";
}
