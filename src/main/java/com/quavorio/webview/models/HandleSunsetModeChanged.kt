package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.music.player.PortableV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundStateManager

/**
 * Handles V5 device sunset mode changed notification.
 * When sunset mode turns OFF while it is enabled and mood sound is playing,
 * stops playback. Then updates the sunset state and, unless sunset mode is OFF,
 * refreshes the UI via refreshState().
 */
internal suspend fun PortableV5HybridViewModel.handleSunsetModeChanged(sunsetMode: V5LightingSunsetMode) {
    DebugLog.debug("PortableV5HybridViewModel", "onSunsetModeChanged() >>> status: ${sunsetMode.status}")

    // All three conditions must hold; otherwise, turning OFF skips playback teardown.
    if (sunsetMode.status == V5LightingSunsetMode.Status.OFF &&
        getMicEffectController().sunsetState().isEnabled &&
        MoodSoundPlayer.isPlaying
    ) {
        DebugLog.debug(
            "PortableV5HybridViewModel",
            "onSunsetModeChanged() >>> sunsetMode turned OFF while mood sound is playing, stopping mood sound"
        )
        MoodSoundPlayer.stop()
        getMicEffectController().setMoodSoundPlaying(false)
        PortableV5PlayerViewModel.stopMoodSound()
        setMoodSoundFor(getMicEffectController().getMoodSoundMode(), enabled = false)
        // Falls back to the resolved MAC address. If the key is null or empty, the cached enabled
        // state is left unchanged.
        val cacheKey = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
        if (!cacheKey.isNullOrEmpty()) {
            MoodSoundStateManager.updateEnabledState(cacheKey, false)
        }
    }

    // Any status other than ON sets this to false.
    getMicEffectController().sunsetState().isSunsetOn = (sunsetMode.status == V5LightingSunsetMode.Status.ON)
    getMicEffectController().sunsetState().countdownSeconds = sunsetMode.countdownSeconds

    // A null duration keeps the previous value.
    sunsetMode.durationSeconds?.let { duration ->
        getMicEffectController().sunsetState().durationSeconds = duration.toInt()
    }

    // On OFF, the updated sunset fields reach the UI only on a later refresh.
    if (sunsetMode.status != V5LightingSunsetMode.Status.OFF) refreshState()
}
