package com.galsaza.model.rhapsody;

/** An album type, as the Torraria API gives it. */
public class Type {
    public String id;
    public String name;
}
