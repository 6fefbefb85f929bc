/*
 * Applies a device song name push to the cached play info and to the selected Bluetooth device's
 * remark, then notifies the page, unless a mood sound session is active.
 */
package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName

internal suspend fun CamV5HybridViewModel.handleSongNameChanged(songName: V5SongName) {
    DebugLog.debug(
        "CamV5HybridViewModel",
        "onSongNameChanged() >>> songName: ${songName.songName}"
    )
    // 当 mood sound 正在播放时忽略设备推送的 songName 更新
    if (isMoodSoundActive()) {
        DebugLog.debug("CamV5HybridViewModel", "onSongNameChanged() >>> mood sound session active, ignoring device song name")
        return
    }

    bassBoostState.playInfoState.songName = songName.songName
    val btDevice = getSelectedDevice().btDevice
    // With no Bluetooth device, only the remark is skipped; the state update and the notification
    // still happen.
    btDevice?.setRemark(songName.songName)
    notifyPlayInfoFromState()
}
