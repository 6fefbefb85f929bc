/*
 * Holds the ids of the user's favorites as four lists, one per kind; each getter returns the
 * stored list itself rather than a copy, so changes to it show here too.
 */
package com.zentalia.lpmstidal.bean;

import java.util.List;

/**
 * The ids of the user's TIDAL favorites, by kind.
 */
public class TidalFavoritesIds {
    private List<String> ALBUM;
    private List<String> ARTIST;
    private List<String> PLAYLIST;
    private List<String> TRACK;

    public List<String> getALBUM() {
        return ALBUM;
    }

    public List<String> getARTIST() {
        return ARTIST;
    }

    public List<String> getPLAYLIST() {
        return PLAYLIST;
    }

    public List<String> getTRACK() {
        return TRACK;
    }
}
