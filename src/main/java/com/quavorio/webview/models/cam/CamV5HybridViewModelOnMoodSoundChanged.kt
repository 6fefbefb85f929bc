/*
 * Keeps local mood sound playback in step with the device's mood sound state. An off status stops
 * the player and clears play info and shared data. An on status maps the mode to a sound key,
 * looks the sound up, plays it against the device address, loads its play info and then tells the
 * page. bassBoostState.moodSoundState changes only when one of these two paths runs to its end.
 */
package com.quavorio.webview.models.cam

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundInfo
import com.quavorio.webview.MoodSoundPlayer
import java.util.Locale

internal suspend fun CamV5HybridViewModel.handleMoodSoundChanged(status: V5MoodSound) {
    val soundStatus = status.status
    val mode = status.mode

    DebugLog.debug(
        "CamV5HybridViewModel",
        "onMoodSoundChanged() >>> status: $soundStatus, mode: $mode"
    )

    // Prefers the connected Bluetooth device's MAC address and falls back to resolveMacAddress;
    // with neither, nothing is stopped or started.
    val deviceId = getSelectedDevice().getBtDevice()?.macAddress ?: getSelectedDevice().resolveMacAddress()
    if (deviceId.isNullOrEmpty()) {
        DebugLog.warn("CamV5HybridViewModel", "onMoodSoundChanged() >>> no device address available")
        return
    }

    // If status is OFF, stop playback
    if (status.status != V5MoodSound.Status.ON) {
        // Any status other than ON takes this branch, and the page always gets isOn false with a
        // null currentSound.
        DebugLog.debug("CamV5HybridViewModel", "onMoodSoundChanged() >>> stopping mood sound playback")
        MoodSoundPlayer.stop()
        clearMoodSoundPlayInfo()
        HomeBTV5PlayerViewModel.clearMoodSoundData()
        val info = mapOf("isOn" to false, "currentSound" to null)
        webBridge?.onJsonEvent(
            "getMoodSoundInfo",
            Tools.toJsonObject(info)
        )
        DebugLog.debug("CamV5HybridViewModel", "onMoodSoundChanged() >>> notified JS about mood sound OFF")
        bassBoostState.moodSoundState = false
        return
    }

    // The mode is stored before the mapping, so an IGNORE mode is recorded even though playback is
    // then skipped.
    bassBoostState.moodSoundMode = status.mode

    // Map V5MoodSound.Mode to sound key
    val soundKey = when (status.mode) {
        V5MoodSound.Mode.FOREST -> "forest"
        V5MoodSound.Mode.FIREPLACE -> "fireplace"
        V5MoodSound.Mode.OCEAN -> "ocean"
        V5MoodSound.Mode.RAIN -> "rain"
        V5MoodSound.Mode.CALM -> "calm"
        // AURORA is the one mode whose key differs from its own name.
        V5MoodSound.Mode.AURORA -> "glow"
        V5MoodSound.Mode.IGNORE -> {
            DebugLog.warn("CamV5HybridViewModel", "onMoodSoundChanged() >>> mode is IGNORE, skipping playback")
            return
        }
    }

    val moodSound = MoodSoundHelper.getMoodSoundByName(soundKey)
    if (moodSound == null) {
        DebugLog.warn("CamV5HybridViewModel", "onMoodSoundChanged() >>> mood sound not found: $soundKey")
        return
    }

    // Start playback on the device
    val success = MoodSoundPlayer.play(moodSound, deviceId)
    // On failure the function returns before play info, shared state or the page are updated.
    if (!success) {
        DebugLog.warn("CamV5HybridViewModel", "onMoodSoundChanged() >>> failed to start audio playback: ${moodSound.name}")
        return
    }
    DebugLog.debug("CamV5HybridViewModel", "onMoodSoundChanged() >>> audio playback started: ${moodSound.name}")

    // Load pattern for the mood sound
    updatePlayInfoForMoodSound(moodSound.id)

    HomeBTV5PlayerViewModel.updateMoodSoundState()
    MoodSoundInfo(true)

    // Notify JS about mood sound status change
    val info = mapOf(
        "isOn" to true,
        "currentSound" to moodSound.name.lowercase(Locale.getDefault())
    )
    // For example, if an OCEAN push finds a sound named Ocean, the page gets isOn true and
    // currentSound "ocean"; the lowercasing uses the default locale.
    webBridge?.onJsonEvent(
        "getMoodSoundInfo",
        Tools.toJsonObject(info)
    )
    DebugLog.debug("CamV5HybridViewModel", "onMoodSoundChanged() >>> notified JS about mood sound ON: ${moodSound.name}")
    bassBoostState.moodSoundState = true
}
