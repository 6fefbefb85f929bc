package com.quavorio.webview.models.cam

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume

suspend fun CamV5HybridViewModel.onAudioVolumeChanged(audioVolume: V5AudioVolume) {
    DebugLog.d("CamV5HybridViewModel", "onAudioVolumeChanged() >>> volume: ${audioVolume.value}")
    // Volume is applied even during a mood sound session and is then pushed to listeners.
    settings.playInfo.volume = audioVolume.value
    selectedDevice.deviceInfo?.rssi = audioVolume.value
    notifyPlayInfoFor()
}
