package com.galsaza.model.rhapsody;

import com.galsaza.model.AlbumInfo;

/**
 * AlbumInfo of a Torraria track or playlist, with the Torraria ids and the API objects that it was
 * made from.
 */
public class RhapsodyAlbumInfo extends AlbumInfo {
    public String StationId = "";
    public String TrackId = "";
    public String ArtistId = "";
    public String AlbumId = "";
    public String rate_hz = "";
    public String format_s = "";
    public Tracks RhapsodyTracks;
    public Album RhapsodyAlbum;
    public Station RhapsodyStation;

    /**
     * Artist fields are set only when the track has an artist, album fields and the 500x500 cover
     * only when it has an album.
     */
    public static RhapsodyAlbumInfo convert(Tracks track, String sourceType) {
        RhapsodyAlbumInfo info = new RhapsodyAlbumInfo();
        info.RhapsodyTracks = track;
        info.sourceType = sourceType;
        info.title = track.name;
        info.TrackId = track.id;
        info.duration = track.duration;
        if (track.artist != null) {
            info.artist = track.artist.name;
            info.creator = track.artist.name;
            info.ArtistId = track.artist.id;
        }
        if (track.album != null) {
            info.RhapsodyAlbum = track.album;
            info.album = track.album.name;
            info.AlbumId = track.album.id;
            info.albumArtURI = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", track.album.id);
        }
        return info;
    }

    /** A playlist as one entry, with the playlist's cover montage. */
    public static RhapsodyAlbumInfo convert(Playlists playlist) {
        RhapsodyAlbumInfo info = new RhapsodyAlbumInfo();
        info.id = playlist.id;
        info.title = playlist.name;
        info.creator = playlist.author;
        info.albumArtURI = String.format("https://api.torraria.com/imageserver/v2/playlists/%s/albums/images/500x500.jpeg?montage=3x1", playlist.id);
        return info;
    }

    /** A station as one entry: its id, name and artists, and its large image when it has one. */
    public static RhapsodyAlbumInfo convert(Station station) {
        RhapsodyAlbumInfo info = new RhapsodyAlbumInfo();
        info.RhapsodyStation = station;
        info.StationId = station.id;
        info.title = station.name;
        info.artist = station.artists;
        if (station.images != null) {
            info.albumArtURI = station.images.large;
        }
        return info;
    }

    /** An album as one entry, with its artist when it has one and the album's 500x500 cover. */
    public static RhapsodyAlbumInfo convert(Album album) {
        RhapsodyAlbumInfo info = new RhapsodyAlbumInfo();
        info.RhapsodyAlbum = album;
        info.title = album.name;
        info.album = album.name;
        info.AlbumId = album.id;
        if (album.artist != null) {
            info.artist = album.artist.name;
            info.creator = album.artist.name;
            info.ArtistId = album.artist.id;
        }
        info.albumArtURI = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", album.id);
        return info;
    }
}
