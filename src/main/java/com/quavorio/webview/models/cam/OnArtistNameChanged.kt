/*
 * Stores a device-reported artist name in play-info state and on the selected Bluetooth device,
 * then publishes play info, but does nothing while a mood sound session is active.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName

suspend fun CamV5HybridViewModel.handleArtistNameChanged(artistName: V5ArtistName) {
    DebugLog.d("CamV5HybridViewModel", "onArtistNameChanged() >>> artistName: ${artistName.artistName}")
    if (isMoodSoundActive()) {
        DebugLog.d("CamV5HybridViewModel", "onArtistNameChanged() >>> mood sound session active, ignoring device artist name")
        return
    }
    bassBoostState.playInfoState.artistName = artistName.artistName
    // If no Bluetooth device is selected, only the play-info state changes.
    getSelectedDevice().getBtDevice()?.setDisplayName(artistName.artistName)
    notifyPlayInfoFromState()
}
