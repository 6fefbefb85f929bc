package com.quavorio.webview.models.cam

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus

suspend fun CamV5HybridViewModel.onAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
    DebugLog.d("CamV5HybridViewModel", "onAudioMuteStatusChanged() >>> isMuted: ${muteStatus.isMuted}")
    // Mute is applied even during a mood sound session, unlike source and artist changes.
    settings.playInfo.isMuted = muteStatus.isMuted
    selectedDevice.deviceInfo?.isMuted = muteStatus.isMuted
    notifyPlayInfoFor()
}
