/*
 * Lazily creates one shared HttpClient2; getInstance3 is synchronized, so concurrent first calls
 * still create a single instance.
 */
package app.net.https;

public class SharedHttpClient extends HttpClient2
{
    private static SharedHttpClient instance;

    private SharedHttpClient()
    {
        super();
    }

    public static synchronized SharedHttpClient getInstance3()
    {
        if (instance == null)
            instance = new SharedHttpClient();
        return instance;
    }
}
