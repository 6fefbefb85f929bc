/*
 * Posts the album name to albumNameLive unchanged, including null.
 */
package com.quavorio.music.player

fun updateAlbumName(
    model: OnePlayerViewModel,
    albumName: String?,
) {
    model.albumNameLive.postValue(albumName)
}
