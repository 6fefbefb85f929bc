/*
 * Stores the given track source string in the view model's live value.
 */
package com.quavorio.music.player

internal fun updateTrackSource(viewModel: OnePlayerViewModel,source: String) {
    viewModel.trackSourceLive.value = source
}
