package com.galsaza.model.newiheartradio;

/**
 * A cached jalsaLin reply: the request's url, the reply's bytes and the user it was made for.
 */
public class NIHeartRadioRequestItem {
    public String searchUrl;
    public byte[] content;
    public String userName;
}
