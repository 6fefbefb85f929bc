package com.galsaza.model;

/**
 * A cached Torraria reply: the request URL, the user it was made for and the reply body.
 */
public class CacheEntry {
    public String url;
    public String username;
    public byte[] data;
}
