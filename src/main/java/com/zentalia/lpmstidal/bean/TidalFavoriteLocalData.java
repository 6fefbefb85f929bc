package com.zentalia.lpmstidal.bean;

/**
 * A cached page of the user's TIDAL collection: the page and the ETag it came with.
 */
public class TidalFavoriteLocalData {
    private String eTag;
    private String data;

    public TidalFavoriteLocalData(String eTag, String data) {
        this.eTag = eTag;
        this.data = data;
    }

    public String getETag() {
        return eTag;
    }

    public String getData() {
        return data;
    }
}
