/*
 * Reacts to a device mood-sound update in one of two ways: it stops playback and clears stored
 * mood data, or it plays the sound that matches the mode through MoodSoundPlayer. Either way the
 * web page gets a getMoodSoundInfo event and luxuryState.moodSoundState is updated. The function
 * returns early if there is no device address, if the mode is IGNORE, if no sound matches, or if
 * playback fails to start. Those exits leave moodSoundState alone and send nothing to the page. It
 * is declared suspend, so it must be called from a coroutine.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundInfo
import java.util.Locale

/**
 * Extension function to handle mood sound change from LuxuryV5HybridViewModel
 */
internal suspend fun LuxuryV5HybridViewModel.handleMoodSound(moodSound: V5MoodSound) {
    val status = moodSound.status
    val mode = moodSound.mode
    DebugLog.debug("LuxuryV5HybridViewModel", "onMoodSoundChanged() >>> status: $status, mode: $mode")

    // resolveMacAddress is consulted only when btAddress is null. The check below treats an empty
    // string like null, so without an address even an OFF update stops nothing.
    val deviceAddress = getSelectedDevice().btAddress ?: getSelectedDevice().resolveMacAddress()
    if (deviceAddress.isNullOrEmpty()) {
        DebugLog.warn("LuxuryV5HybridViewModel", "onMoodSoundChanged() >>> no device address available")
        return
    }
    // Every status other than ON takes this stop path. The player, the stored play info and the
    // player view model's mood data are cleared before JS is told isOn false.
    if (moodSound.status != V5MoodSound.Status.ON) {
        DebugLog.debug("LuxuryV5HybridViewModel", "onMoodSoundChanged() >>> stopping mood sound playback")
        com.quavorio.webview.MoodSoundPlayer.stop()
        clearMoodSoundPlayInfo()
        HomeBTV5PlayerViewModel.clearMoodSoundData()
        // Notify JS about mood sound turned off
        val moodSoundInfo = mapOf(
            "isOn" to false,
            "currentSound" to null
        )
        getWebBridge()?.onJsonEvent("getMoodSoundInfo", com.quavorio.discover.util.Tools.toJsonObject(moodSoundInfo))
        DebugLog.debug("LuxuryV5HybridViewModel", "onMoodSoundChanged() >>> notified JS about mood sound OFF")
        // Clear mood playing state
        luxuryState.moodSoundState = false
        return
    }
    // The mode is stored before the IGNORE check and before playback, so it is set even when a
    // later step returns early.
    luxuryState.moodSoundMode = moodSound.mode
    val mode1 =
        when (moodSound.mode) {
            V5MoodSound.Mode.FOREST -> "forest"
            V5MoodSound.Mode.FIREPLACE -> "fireplace"
            V5MoodSound.Mode.OCEAN -> "ocean"
            V5MoodSound.Mode.RAIN -> "rain"
            V5MoodSound.Mode.CALM -> "calm"
            // This lookup key does not follow the enum name. AURORA is looked up as "glow".
            V5MoodSound.Mode.AURORA -> "glow"
            // This return leaves the whole function, not just the when.
            V5MoodSound.Mode.IGNORE -> {
                DebugLog.warn("LuxuryV5HybridViewModel", "onMoodSoundChanged() >>> mode is IGNORE, skipping playback")
                return
            }
        }
    // Get mood sound from existing MoodSoundHelper
    val moodSoundData = MoodSoundHelper.getMoodSoundByName(mode1)
    if (moodSoundData == null) {
        DebugLog.warn("LuxuryV5HybridViewModel", "onMoodSoundChanged() >>> mood sound not found: $mode1")
        return
    }
    // Play audio directly via MoodSoundPlayer
    val success = com.quavorio.webview.MoodSoundPlayer.play(moodSoundData, deviceAddress)
    if (!success) {
        DebugLog.warn("LuxuryV5HybridViewModel", "onMoodSoundChanged() >>> failed to start audio playback: ${moodSoundData.name}")
        return
    }
    DebugLog.debug("LuxuryV5HybridViewModel", "onMoodSoundChanged() >>> audio playback started: ${moodSoundData.name}")
    // Play info and the player view model are updated only after play() reports success.
    updatePlayInfoForMoodSound(moodSoundData.id)
    // Update HomeBTV5PlayerViewModel state
    HomeBTV5PlayerViewModel.updateMoodSoundState()
    val moodSoundInfo = MoodSoundInfo(isOn = true)
    // Notify JS about mood sound status change
    val isOn = true
    // currentSound comes from the found sound's name, lowercased with the default locale, not from
    // the mode1 lookup key.
    val currentSound = moodSoundData.name.lowercase(Locale.getDefault())
    val moodSoundInfo1 =
        mapOf(
            "isOn" to isOn,
            "currentSound" to currentSound
        )
    getWebBridge()?.onJsonEvent("getMoodSoundInfo", com.quavorio.discover.util.Tools.toJsonObject(moodSoundInfo1))
    DebugLog.debug("LuxuryV5HybridViewModel", "onMoodSoundChanged() >>> notified JS about mood sound ON: ${moodSoundData.name}")
    // The state flag is set last, and only on this success path.
    luxuryState.run {
        moodSoundState = true
    }
}
