/*
 * Gathers favorite library lists for several categories that are fetched separately and reports
 * them together. The caller passes the number of expected categories to the constructor. Each
 * arriving list goes through setResultByPath, which stores it under its type and tags its header,
 * and the call that brings the count up to that total invokes callback.onSuccess with this object.
 * getPaths gives the library path for each type code, and codes 1, 2, 3 and 5 mean playlists,
 * albums, artists and tracks here.
 */
package com.zentalia.linkplayamazonmusicsdk.model;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import callback.FavoriteResultCallback;

public class BelreNoFavoriteResult {
    public LPPlayMusicList playlists,artists,albums,genres,tracks;
    /**
     * Number of setResultByPath calls to wait for before the callback fires.
     */
    private int mTotal;
    /**
     * Calls received so far, guarded by the synchronized setter.
     */
    private int mCount;
    public BelreNoFavoriteResult(int total){
        this.mTotal = total;
    }

    /**
     * Any code other than 1, 2, 3 or 5 falls through to the genres path.
     */
    public String getPaths(int type){
        if (type == 1){
            return "library/playlists/";
        }else if (type == 3){
            return "library/artists/";
        }else if (type == 2){
            return "library/albums/";
        }else if (type == 5){
            return "library/tracks/";
        }
        else {
            return "library/genres/";
        }
    }

    /**
     * Type codes outside 1, 2, 3 and 5 return null.
     */
    public LPPlayMusicList getResultByType(int type){
        if (type == 1){
            return playlists;
        }else if (type == 3){
            return artists;
        }else if (type == 2){
            return albums;
        }else if (type == 5){
            return tracks;
        }
        else {
            return null;
        }
    }

    /**
     * Synchronized so lists arriving on different threads cannot lose a count increment. Every
     * call counts, including null results and unknown types, so a failed category still moves the
     * total toward completion.
     */
    public synchronized void setResultByPath(int type,LPPlayMusicList result, FavoriteResultCallback callback) {
        mCount ++;
        if (type == 1){
            if (result != null && result.getHeader() != null){
                result.getHeader().setHeadType(1);
            }
            this.playlists = result;
        }else if (type == 3){
            if (result != null && result.getHeader() != null){
                result.getHeader().setHeadType(3);
            }
            this.artists = result;
        }else if (type == 2){
            if (result != null && result.getHeader() != null){
                result.getHeader().setHeadType(2);
            }
            this.albums = result;
        }else if (type == 5){
            if (result != null && result.getHeader() != null){
                result.getHeader().setHeadType(5);
                // Builds the parent item for the tracks list, with both child and play flags set,
                // so getStepType reports 2, and its URLs taken from the header's search URL. The
                // cast below requires the header to be an AmazonPlayHeader, otherwise it throws
                // ClassCastException.
                AmazonPlayItem tracksItem = new AmazonPlayItem();
                tracksItem.setCurrentPosition(4);
                tracksItem.setCurrentSearchUrl(result.getHeader().getSearchUrl());
                tracksItem.setCurrentUrl(result.getHeader().getSearchUrl());
                tracksItem.setDetailPath("tracks/");
                tracksItem.setHavChild(true);
                tracksItem.setPlayNode(true);
                tracksItem.setTrackUrl(result.getHeader().getSearchUrl());
                tracksItem.setTrackId("tracks");
                tracksItem.setTrackImage("https://images-na.ssl-images-amazon.com/images/G/01/redbird/blue_icon_songs.png");
                tracksItem.setTrackName("Tracks");
                ((AmazonPlayHeader)result.getHeader()).setFatherPlayItem(tracksItem);
            }
            this.tracks = result;
        }
        // notify once every requested category has reported back
        if (mCount >= mTotal){
            callback.onSuccess(this);
        }
    }
}
