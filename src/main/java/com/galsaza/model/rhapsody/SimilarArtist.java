package com.galsaza.model.rhapsody;

import java.util.List;

/** The artists related to one artist, by kind of relation. */
public class SimilarArtist {
    public List<Artist> contemporaries;
    public List<Artist> followers;
    public List<Artist> influencers;
    public List<Artist> related;
}
