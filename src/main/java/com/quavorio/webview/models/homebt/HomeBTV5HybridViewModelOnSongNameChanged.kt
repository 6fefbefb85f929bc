/*
 * Stores a song name reported by the device in playInfoHolder and in the selected device bean,
 * then resyncs the play state.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName

internal suspend fun HomeBTV5HybridViewModel.onSongNameChanged(songName: V5SongName) {
    DebugLog.debug("HomeBTV5HybridViewModel", "onSongNameChanged() >>> songName: ${songName.songName}")
    // When isReady is true, the device's name is dropped and no state is touched.
    if (isReady) {
        DebugLog.debug("HomeBTV5HybridViewModel", "onSongNameChanged() >>> mood sound session active, ignoring device song name")
        return
    }
    playInfoHolder.trackName.value = songName.songName

    // The name goes into the bean's timeZone field, and only when a bean exists.
    selectedDevice.deviceBean?.let { deviceBean ->
        deviceBean.timeZone = songName.songName
    }

    syncPlayState()
}
