package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog

/**
 * Handle audio volume changed from device.
 *
 * This function processes remote volume change events from the Luxury V5 protocol.
 *
 * @param viewModel The ViewModel instance
 * @param audioVolume The audio volume value
 */
internal suspend fun handleAudioVolumeChanged(viewModel: LuxuryV5HybridViewModel, audioVolume: com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onAudioVolumeChanged() >>> volume: ${audioVolume.value}")

    // Stored as received in play info and on the device, then notified. A mood sound session does
    // not block it.
    viewModel.luxuryState.playInfoState.volume = audioVolume.value
    viewModel.getSelectedDevice().getBtDevice()?.setRssi(audioVolume.value)
    viewModel.notifyPlayInfoFromState()
}
