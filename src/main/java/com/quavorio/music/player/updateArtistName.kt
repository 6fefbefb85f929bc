/*
 * Posts the artist name to artistNameLive unchanged, including null.
 */
package com.quavorio.music.player

fun updateArtistName(model: OnePlayerViewModel, artistName: String?) {
    model.artistNameLive.postValue(artistName)
}
