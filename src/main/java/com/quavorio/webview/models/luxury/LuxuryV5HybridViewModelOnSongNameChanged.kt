/*
 * Applies a song name reported by the device to the play-info state, the Bluetooth device's remark
 * and the page, in that order.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName

internal suspend fun LuxuryV5HybridViewModel.onSongNameChanged(songName: V5SongName) {
    DebugLog.debug("LuxuryV5HybridViewModel", "onSongNameChanged() >>> songName: ${songName.songName}")
    // While a mood sound plays, the device's name is dropped, so the stored play info stays
    // untouched.
    if (isMoodSoundPlaying()) {
        DebugLog.debug("LuxuryV5HybridViewModel", "onSongNameChanged() >>> mood sound session active, ignoring device song name")
        return
    }
    luxuryState.playInfoState.songName = songName.songName
    getSelectedDevice().getBtDevice()?.setRemark(songName.songName)
    notifyPlayInfoFromState()
}
