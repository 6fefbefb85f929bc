/*
 * Mirrors a device mute report into play-info state and the selected Bluetooth device, then
 * publishes play info, with no mood sound check.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus

suspend fun CamV5HybridViewModel.handleAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
    DebugLog.d("CamV5HybridViewModel", "onAudioMuteStatusChanged() >>> isMuted: ${muteStatus.isMuted}")
    bassBoostState.playInfoState.isMuted = muteStatus.isMuted
    getSelectedDevice().getBtDevice()?.muted = muteStatus.isMuted
    notifyPlayInfoFromState()
}
