package com.zentalia.linkplayamazonmusicsdk.model;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

/**
 * An Amazon Music search, sorted into the catalogue's albums, stations, artists, playlists and
 * songs and the same kinds from the user's library.
 */
public class BelreNoGenreSearchResult {
    public LPPlayMusicList album;
    public LPPlayMusicList station;
    public LPPlayMusicList artist;
    public LPPlayMusicList playlist;
    public LPPlayMusicList song;
    public LPPlayMusicList myMusicAlbum;
    public LPPlayMusicList myMusicStation;
    public LPPlayMusicList myMusicArtist;
    public LPPlayMusicList myMusicPlaylist;
    public LPPlayMusicList myMusicSong;
}
