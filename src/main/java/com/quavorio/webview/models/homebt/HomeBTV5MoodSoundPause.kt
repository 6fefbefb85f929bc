package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import kotlinx.coroutines.delay

/**
 * Handles a mood sound pause: tells the web page that mood sound is off, clears the
 * local play info and refreshes the mood sound status and play state.
 */
internal suspend fun HomeBTV5HybridViewModel.homeBTV5HandleMoodSoundPause() {
    // Any exception is logged and swallowed, so one failed step skips every step after it.
    try {
        DebugLog2.d("HomeBTV5HybridViewModel") { "Mood sound paused - notifying JS and clearing playInfo" }

        // 1. Notify JS about mood sound OFF
        val moodSoundInfo = mapOf(
            "isOn" to false,
            "currentSound" to null
        )
        // With no webBridge the page gets no OFF event, but local state is still cleared.
        webBridge?.onJsonEvent("getMoodSoundInfo", Tools.toJsonObject(moodSoundInfo))

        // 2. Clear local playInfo
        playInfoHolder.setMoodSoundOn(false)
        // Each field is reset on the play info; favorite goes back to false, not null.
        playInfoHolder.getPlayInfo().setName(null)
        playInfoHolder.getPlayInfo().setCurrentSound(null)
        playInfoHolder.getPlayInfo().setPlaying(false)
        playInfoHolder.getPlayInfo().setSoundId(null)
        playInfoHolder.getPlayInfo().setFavorite(false)

        // 3. Refresh mood sound status, then re-read the play state after a short delay
        refreshMoodSoundStatus()

        // syncPlayState reads the play state only after the 500 ms wait that follows the status
        // refresh.
        delay(500L)
        syncPlayState()

        // 4. Let the player know the mood sound stopped
        HomeBTV5PlayerViewModel.clearMoodSoundData()

        DebugLog2.d("HomeBTV5HybridViewModel") { "Mood sound paused - JS notified as OFF and playInfo cleared" }
    } catch (e: Exception) {
        DebugLog2.e("HomeBTV5HybridViewModel", e) { "Error handling mood sound pause: ${e.message}" }
    }
}
