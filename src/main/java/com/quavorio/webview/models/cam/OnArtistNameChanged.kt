package com.quavorio.webview.models.cam

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName

suspend fun CamV5HybridViewModel.onArtistNameChanged(artistName: V5ArtistName) {
    DebugLog.d("CamV5HybridViewModel", "onArtistNameChanged() >>> artistName: ${artistName.artistName}")
    // This is ignored during a mood sound session, so neither play info nor the device display
    // name changes.
    if (isMoodSoundPlaying()) {
        DebugLog.d("CamV5HybridViewModel", "onArtistNameChanged() >>> mood sound session active, ignoring device artist name")
        return
    }
    settings.playInfo.artistName = artistName.artistName
    selectedDevice.deviceInfo?.displayName = artistName.artistName
    notifyPlayInfoFor()
}
