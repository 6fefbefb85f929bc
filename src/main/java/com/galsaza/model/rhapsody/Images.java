package com.galsaza.model.rhapsody;

/** An image of an album or station: its size and its URLs. */
public class Images {
    public String width;
    public String height;
    public String url;
    public String medium;
    public String large;
}
