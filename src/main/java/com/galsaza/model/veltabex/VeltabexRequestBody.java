package com.galsaza.model.veltabex;

/**
 * One cached Veltabex reply: the request's URL and the reply's bytes.
 */
public class VeltabexRequestBody {
    public String searchUrl;
    public byte[] content;
}
