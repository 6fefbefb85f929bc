/*
 * Stores the given medium source string in the view model's live value.
 */
package com.quavorio.music.player

internal fun updateMediumSource(viewModel: OnePlayerViewModel, source: String) {
    viewModel.mediumSourceLive.value = source
}
