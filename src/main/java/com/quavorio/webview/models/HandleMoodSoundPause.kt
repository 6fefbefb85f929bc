package com.quavorio.webview.models

import com.quavorio.log.DebugLog2
import com.quavorio.music.player.PortableV5PlayerViewModel

/**
 * Disables mood sound, clears its data and play info, resets the mic, waits 500 ms, then fetches
 * device info and clears player state.
 */
internal suspend fun handleMoodSoundPause(model: PortableV5HybridViewModel) {
    // An exception skips the remaining steps and is logged, not rethrown.
    try {
        DebugLog2.debug("PortableV5HybridViewModel") {
            "Mood sound paused - notifying JS and clearing playInfo"
        }
        
        // Also disable MoodSound mode controller
        model.getMicEffectController().isEnabled = false
        
        // Clear mood sound data
        model.clearMoodSoundData()
        
        // Clear playInfo
        model.getMicEffectController().playInfo().apply {
            trackTitle = null
            artistName = null
            isPlaying = false
            coverUrl = null
            isVisible = false
        }
        
        // Reset mic state
        model.resetMicState()
        
        // Brief delay before fetching device info
        kotlinx.coroutines.delay(500)
        
        // Fetch device info
        model.fetchDeviceInfoFor()
        
        // Also clear the audio player state
        PortableV5PlayerViewModel.clearPlayerState()
        
        // Reached only when every step above finished without throwing.
        DebugLog2.debug("PortableV5HybridViewModel") {
            "Mood sound paused - JS notified as OFF and playInfo cleared"
        }
        
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable("PortableV5HybridViewModel", e) {
            "Error handling mood sound pause: ${e.message}"
        }
    }
}
