/*
 * Holds one parsed response; statusCode defaults to 200 and body to empty.
 */
package app.net.https;

import okhttp3.Headers;

public class HttpResult {
    public Headers headers;
    public byte[] bytes;
    public String body = "";
    public int statusCode = 200;
}
