package com.zentalia.lpmstidal.bean;

import java.util.List;

/**
 * A TIDAL search: a page of each kind that was searched, and the top hits.
 */
public class TidalSearchResult {
    public TidalPlayList artists;
    public TidalPlayList albums;
    public TidalPlayList playlists;
    public TidalPlayList tracks;
    public List<TidalPlayList> topHits;
}
