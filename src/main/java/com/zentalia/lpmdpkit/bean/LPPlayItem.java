/*
 * A serializable bean for one entry of a music service, made only of fields with getters and
 * setters, plus two checks that read them. Pages tell the kind of entry apart by itemType and
 * stepType, and the two video flags mark the calm radio videos on the phone.
 */
package com.zentalia.lpmdpkit.bean;

import java.io.Serializable;

/**
 * One playable entry of a music service: the track, its artist and album, and the type and step
 * that the pages use to tell tracks, albums, artists, playlists and stations apart.
 */
public class LPPlayItem implements Serializable {
    private String trackId;
    private String trackName;
    private String trackArtist;
    private String trackImage;
    private String trackUrl;
    private long trackDuration;
    private String albumName;
    private String albumId;
    private String artistId;
    /**
     * Its kind as a number; the calm radio channels set 4, and a fresh item holds 0, so isArtist
     * is false until it is set.
     */
    private int itemType;
    /**
     * A plain int, so a size above Integer.MAX_VALUE can't be held.
     */
    private int trackSize;
    private String createTime;
    /**
     * Stored and returned as given; no check here reads it.
     */
    private int stepType;
    private boolean localVideo;
    private boolean selectedVideo;

    public LPPlayItem() {
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackArtist() {
        return trackArtist;
    }

    public void setTrackArtist(String trackArtist) {
        this.trackArtist = trackArtist;
    }

    public String getTrackImage() {
        return trackImage;
    }

    public void setTrackImage(String trackImage) {
        this.trackImage = trackImage;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public long getTrackDuration() {
        return trackDuration;
    }

    public void setTrackDuration(long trackDuration) {
        this.trackDuration = trackDuration;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTrackSize() {
        return trackSize;
    }

    public void setTrackSize(int trackSize) {
        this.trackSize = trackSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStepType() {
        return stepType;
    }

    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

    /**
     * Answers false for every item, whatever itemType holds; a subclass may override it.
     */
    public boolean isStation() {
        return false;
    }

    /**
     * Item type 3 is an artist (1 playlist, 2 album, 5 track).
     */
    public boolean isArtist() {
        return itemType == 3;
    }

    /**
     * Set by ElmeTecVideos when the video's file is on the phone.
     */
    public boolean isLocalVideo() {
        return localVideo;
    }

    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    /**
     * Set by ElmeTecVideos when this video's id is the one chosen to be shown.
     */
    public boolean isSelectedVideo() {
        return selectedVideo;
    }

    public void setSelectedVideo(boolean selectedVideo) {
        this.selectedVideo = selectedVideo;
    }
}
