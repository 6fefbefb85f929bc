package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog

/**
 * Handle audio mute status changed from device.
 *
 * This function processes mute status change events from the Luxury V5 protocol.
 *
 * @param viewModel The ViewModel instance
 * @param muteStatus The audio mute status
 */
internal suspend fun handleAudioMuteStatusChanged(viewModel: LuxuryV5HybridViewModel, muteStatus: com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onAudioMuteStatusChanged() >>> isMuted: ${muteStatus.isMuted}")

    // Mute is applied even during a mood sound session, to both play info and the device, before
    // notifying.
    viewModel.luxuryState.playInfoState.isMuted = muteStatus.isMuted
    viewModel.getSelectedDevice().getBtDevice()?.muted = muteStatus.isMuted
    viewModel.notifyPlayInfoFromState()
}
