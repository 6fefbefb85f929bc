/*
 * Publishes the play state and starts or cancels the view model's play ticker to match it.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.CombinedDevice

internal fun applyPlayStatus(viewModel: OnePlayerViewModel, isPlay: Boolean, device: CombinedDevice) {
    viewModel.playingLive.value = isPlay
    if (!isPlay) {
        viewModel.playTickerJob?.cancel()
    } else {
        // A null or finished job both count as inactive, so a ticker that is already running is
        // never restarted.
        if (viewModel.playTickerJob?.isActive != true) {
            viewModel.updatePlayTickerTimer(device.getCreationTime())
        }
    }
}
