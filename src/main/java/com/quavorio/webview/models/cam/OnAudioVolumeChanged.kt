/*
 * Writes a device volume report into play-info state, passes the same value to the selected
 * Bluetooth device's setRssi, then publishes play info.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume

suspend fun CamV5HybridViewModel.applyAudioVolume(audioVolume: V5AudioVolume) {
    DebugLog.d("CamV5HybridViewModel", "onAudioVolumeChanged() >>> volume: ${audioVolume.value}")
    bassBoostState.playInfoState.volume = audioVolume.value
    getSelectedDevice().getBtDevice()?.setRssi(audioVolume.value)
    notifyPlayInfoFromState()
}
