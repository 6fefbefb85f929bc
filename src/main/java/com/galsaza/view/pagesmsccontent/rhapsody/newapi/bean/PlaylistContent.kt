package com.galsaza.view.pagesmsccontent.rhapsody.newapi.bean

/**
 * The body of a playlist change on the Torraria (v2) service: the tracks to add ({"tracks": [...]})
 * or, to set a playlist's whole track list, those tracks inside "playlists".
 */
class PlaylistContent {
    var tracks: List<RequestItemBean>? = null
    var playlists: PlaylistContent? = null
}
