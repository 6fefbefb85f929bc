package app.http;

import okhttp3.Headers;

public class HttpResponse2 {

    public byte[] body;
    public String bodyText="";
    public Headers headers;
    public String  url="";
    /**
     * Defaults to 200; HttpClient2 sets -1 when the body failed to read.
     */
    public int code=200;


}
