package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume

/**
 * Handles a volume change reported by the device.
 *
 * Updates the stored volume and the selected device, then fetches the device info again.
 */
internal suspend fun PortableV5HybridViewModel.onAudioVolumeChanged(audioVolume: V5AudioVolume) {
    DebugLog.d("PortableV5HybridViewModel", "onAudioVolumeChanged() >>> volume: ${audioVolume.value}")

    // Stored as reported, with no range check here.
    getMicEffectController().deviceStatus().updateVolume(audioVolume.value)
    getSelectedDevice().getBtDevice()?.setRssi(audioVolume.value)

    // Runs on every volume report.
    fetchDeviceInfo()
}
