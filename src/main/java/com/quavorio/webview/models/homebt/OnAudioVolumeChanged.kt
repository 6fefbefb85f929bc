/*
 * Copies the device-reported volume into the shared play state and the selected device, then calls
 * syncPlayState.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume

private const val TAG = "HomeBTV5HybridViewModel"

class OnAudioVolumeChanged(
    private val audioVolume: V5AudioVolume,
    private val viewModel: HomeBTV5HybridViewModel
) {
    suspend operator fun invoke() {
        DebugLog.debug(TAG, "onAudioVolumeChanged() >>> volume: ${audioVolume.value}")
        viewModel.playInfoHolder.playState.setVolume(audioVolume.value)
        // The same volume value is passed unchanged to the device's setRssi.
        viewModel.selectedDevice.abstractBTDevice?.setRssi(audioVolume.value)
        viewModel.syncPlayState()
    }
}
