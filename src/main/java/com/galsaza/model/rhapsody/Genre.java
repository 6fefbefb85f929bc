package com.galsaza.model.rhapsody;

import java.util.List;

/** A genre and its subgenres, as the Torraria API gives them. */
public class Genre {
    public String id;
    public String name;
    public String description;
    public List<Genre> subgenres;
}
