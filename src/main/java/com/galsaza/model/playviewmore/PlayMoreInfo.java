package com.galsaza.model.playviewmore;

import com.galsaza.model.AlbumInfo;

/**
 * What the player's "more" actions need to know about the playing track, copied from the device's
 * album info: ids and names of the track, album and artist, the station for radio sources, and
 * the uuid of the device (which is also the account key, see getUserId).
 */
public class PlayMoreInfo {

    private String albumTitle;
    private String albumId;
    private String artistName;
    private String artistId;
    private long songId;
    private String primeId;
    private String title;
    private String uuid;
    private AlbumInfo albumInfo;
    private String trackId;
    private String stationType;
    private String featuredStationId;

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    /** The track's song id. */
    public long getId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setPrimeId(String primeId) {
        this.primeId = primeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The track name, which is the title. */
    public String getName() {
        return title;
    }

    public String getTrackName() {
        return title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The music service accounts are kept per device, so the device's uuid is the user key. */
    public String getUserId() {
        return uuid;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /** The jalsaLin station type. */
    public String getType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    /** The jalsaLin station id. */
    public String getStationId() {
        return featuredStationId;
    }

    public void setFeaturedStationId(String featuredStationId) {
        this.featuredStationId = featuredStationId;
    }
}
