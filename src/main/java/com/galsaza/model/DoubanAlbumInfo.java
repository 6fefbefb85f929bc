package com.galsaza.model;

/**
 * Track metadata of a Douban station: the station and song ids and whether the song is liked.
 */
public class DoubanAlbumInfo extends AlbumInfo {
    public String StationID = "";
    public String SongID = "";
    public String Songlike = "";
}
