/*
 * Stores the given song name in the view model's live value.
 */
package com.quavorio.music.player

internal fun updateSongName(viewModel: OnePlayerViewModel, songName: String) {
    viewModel.songNameLive.value = songName
}
