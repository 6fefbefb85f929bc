package app.http;

import okhttp3.Headers;

public class HttpResponse2 {

    public byte[] body;
    public String bodyText="";
    public Headers headers;
    public String  url="";
    /**
     * Defaults to 200, so a response whose body failed to read still looks successful.
     */
    public int code=200;


}
