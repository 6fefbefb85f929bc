package com.zentalia.lpmstidal.bean;

/**
 * An artist's biography as TIDAL gives it.
 */
public class TidalArtistBio {
    private String text;

    public String getText() {
        return text;
    }
}
