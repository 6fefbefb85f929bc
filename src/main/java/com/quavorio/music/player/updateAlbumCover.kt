/*
 * Posts the cover URL to albumCoverLive unchanged, including null.
 */
package com.quavorio.music.player

fun updateAlbumCover(model: OnePlayerViewModel, coverUrl: String?) {
    model.albumCoverLive.postValue(coverUrl)
}
