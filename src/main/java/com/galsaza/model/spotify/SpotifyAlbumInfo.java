package com.galsaza.model.spotify;

import com.galsaza.model.AlbumInfo;

/**
 * Track metadata of Spotify playback (skiplimit is read into the base fields by
 * SpotifyAlbumParser).
 */
public class SpotifyAlbumInfo extends AlbumInfo {
}
