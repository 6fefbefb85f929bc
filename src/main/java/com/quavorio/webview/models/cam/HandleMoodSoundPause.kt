/*
 * Handles a paused mood sound: reports it as off to the web page, clears the mood-sound flag and
 * play-info fields in the model's bass-boost state, and refreshes play info. After 500 ms it
 * pushes play info from that state and updates the player view model. Any exception is logged and
 * not rethrown.
 */
package com.quavorio.webview.models.cam

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import kotlinx.coroutines.delay

/**
 * 情绪音暂停后的处理：
 * 1. 通知 Web getMoodSoundInfo = OFF
 * 2. 清空 settings 中的情绪音状态，延迟后刷新 playInfo。
 */
internal suspend fun handleMoodSoundPause(model: CamV5HybridViewModel) {
    try {
        DebugLog2.debug("CamV5HybridViewModel") { "Mood sound paused - notifying JS and clearing playInfo" }
        // isOn false with a null currentSound is the off payload sent on the getMoodSoundInfo
        // event.
        val moodSoundInfo = mapOf("isOn" to false, "currentSound" to null)
        model.webBridge?.onJsonEvent("getMoodSoundInfo", Tools.toJsonObject(moodSoundInfo))
        // 立即清除情绪音状态
        model.bassBoostState.moodSoundState = false
        model.bassBoostState.playInfoState.artistName = null
        model.bassBoostState.playInfoState.imageSrc = null
        model.bassBoostState.playInfoState.isMoodSoundPlaying = false
        model.bassBoostState.playInfoState.songName = null
        model.bassBoostState.playInfoState.isPlaying = false
        // refreshPlayInfo runs after every playInfo field is reset, so it sees the cleared state.
        model.refreshPlayInfo()
        // 延迟一段时间再通知（确保状态已更新）
        delay(500)
        // 刷新playInfo
        model.notifyPlayInfoFromState()
        // Follows the delayed push, so the player view model updates last.
        HomeBTV5PlayerViewModel.updateMoodSoundState()
        DebugLog2.debug("CamV5HybridViewModel") { "Mood sound paused - JS notified as OFF and playInfo cleared" }
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable("CamV5HybridViewModel", e) { "Error handling mood sound pause: ${e.message}" }
    }
}
