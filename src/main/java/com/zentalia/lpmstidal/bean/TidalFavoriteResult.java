package com.zentalia.lpmstidal.bean;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import listener.TidalResultCallback;

/**
 * Collects the user's TIDAL collection as its kinds arrive. Type codes: 1 playlists, 2 albums,
 * 3 artists, 5 tracks.
 */
public class TidalFavoriteResult {
    public LPPlayMusicList playlists;
    public LPPlayMusicList albums;
    public LPPlayMusicList artists;
    public LPPlayMusicList tracks;

    private final int mTotal;
    private int mCount;

    public TidalFavoriteResult(int total) {
        mTotal = total;
    }

    public LPPlayMusicList getResultByType(int type) {
        if (type == 1) {
            return playlists;
        } else if (type == 2) {
            return albums;
        } else if (type == 3) {
            return artists;
        } else if (type == 5) {
            return tracks;
        }
        return null;
    }

    /**
     * Every call counts, a failed kind (null) too, so that the callback fires once all requested
     * kinds have reported back.
     */
    public synchronized void setResultByType(int type, LPPlayMusicList data, TidalResultCallback callback) {
        mCount++;
        if (type == 1) {
            playlists = data;
        } else if (type == 2) {
            albums = data;
        } else if (type == 3) {
            artists = data;
        } else if (type == 5) {
            tracks = data;
        }
        if (mCount >= mTotal) {
            callback.onSuccess(this);
        }
    }
}
