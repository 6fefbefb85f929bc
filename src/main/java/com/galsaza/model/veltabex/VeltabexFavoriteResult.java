/*
 * Gathers the artist, album and track favorite lists, which arrive through separate calls, and
 * passes the whole object to a callback once three lists have been stored.
 */
package com.galsaza.model.veltabex;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import app.veltabex.VeltabexApi;

public class VeltabexFavoriteResult {
    public LPPlayMusicList artists;

    public LPPlayMusicList albums;

    public LPPlayMusicList tracks;

    private int mCount;

    /**
     * Type codes 3, 2 and 5 select artists, albums and tracks; any other code gives null.
     */
    public LPPlayMusicList getResultByType(int type) {
        if (type == 3) {
            return artists;
        } else if (type == 2) {
            return albums;
        } else if (type == 5) {
            return tracks;
        }
        return null;
    }

    /**
     * Every call counts, including unknown types and repeats, so the callback fires on the third
     * call and again on each later one. Synchronization keeps concurrent arrivals from losing a
     * count.
     */
    public synchronized void setResultByType(int type, LPPlayMusicList data, VeltabexApi.FavoriteResultCallback callback) {
        mCount++;
        if (type == 3) {
            artists = data;
        } else if (type == 2) {
            albums = data;
        } else if (type == 5) {
            tracks = data;
        }
        if (mCount >= 3) {
            callback.onResult(this);
        }
    }
}
