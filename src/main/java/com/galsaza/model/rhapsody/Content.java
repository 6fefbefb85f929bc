package com.galsaza.model.rhapsody;

/** A piece of a post's body: its text and media type. */
public class Content {
    public String content;
    public String mediaType;
}
