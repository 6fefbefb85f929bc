/*
 * Handles a mood sound pause. It tells the web page mood sound is off, clears the model's mood
 * sound flag and play info fields, refreshes play info and re-sends it from state after a 500 ms
 * wait, then clears the player's mood sound data. An exception stops the remaining steps and is
 * only logged.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import kotlinx.coroutines.delay

internal class MoodSoundPauseHandler(
    private val model: LuxuryV5HybridViewModel,
) {
    suspend fun run() {
        try {
            DebugLog2.debug("LuxuryV5HybridViewModel") { "Mood sound paused - notifying JS and clearing playInfo" }

            // Built as a map, so the payload pairs isOn false with a null currentSound.
            val disabledInfo = mapOf("isOn" to false, "currentSound" to null)
            model.webBridge?.onJsonEvent("getMoodSoundInfo", Tools.toJsonObject(disabledInfo))
            model.luxuryState.moodSoundState = false
            model.luxuryState.playInfoState.artistName = null
            model.luxuryState.playInfoState.songName = null
            model.luxuryState.playInfoState.isPlaying = false
            model.luxuryState.playInfoState.imageSrc = null
            model.luxuryState.playInfoState.isMoodSoundPlaying = false

            model.refreshPlayInfo()

            delay(500)
            model.notifyPlayInfoFromState()

            HomeBTV5PlayerViewModel.clearMoodSoundData()
            DebugLog2.debug("LuxuryV5HybridViewModel") { "Mood sound paused - JS notified as OFF and playInfo cleared" }
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable("LuxuryV5HybridViewModel", e) { "Error handling mood sound pause: ${e.message}" }
        }
    }
}
