package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName

/**
 * Handles V5 device song name changed notification.
 * Updates the song name state and refreshes UI.
 */
internal suspend fun PortableV5HybridViewModel.handleSongNameChanged(songName: V5SongName) {
    DebugLog.debug("PortableV5HybridViewModel", "onSongNameChanged() >>> songName: ${songName.songName}")
    // Returns before songInfo or the device remark change, so the stored name stays.
    if (isRemoteEnabled) {
        DebugLog.debug("PortableV5HybridViewModel", "onSongNameChanged() >>> mood sound session active, ignoring device song name")
        return
    }

    getMicEffectController().songInfo.songName = songName.songName
    // The remark is set only when btDevice exists. songInfo is updated regardless.
    selectedDevice.btDevice?.let { device ->
        device.setRemark(songName.songName)
    }
    fetchDeviceInfoFor()
}
