package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog

/**
 * Handle artist name changed from device.
 *
 * This function processes artist name change events from the Luxury V5 protocol.
 * While a mood sound session is active the device artist name is ignored.
 *
 * @param viewModel The ViewModel instance
 * @param artistName The artist name
 */
internal suspend fun handleArtistNameChanged(viewModel: LuxuryV5HybridViewModel, artistName: com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onArtistNameChanged() >>> artistName: ${artistName.artistName}")

    // The early return skips the state, the device name and the notification, so the mood
    // session's artist name stays shown.
    if (viewModel.isMoodSoundPlaying()) {
        DebugLog.debug(
            "LuxuryV5HybridViewModel",
            "onArtistNameChanged() >>> mood sound session active, ignoring device artist name"
        )
        return
    }

    viewModel.luxuryState.playInfoState.artistName = artistName.artistName
    viewModel.getSelectedDevice().getBtDevice()?.setDisplayName(artistName.artistName)
    // Notified last so listeners see both the new artist name and the device name.
    viewModel.notifyPlayInfoFromState()
}
