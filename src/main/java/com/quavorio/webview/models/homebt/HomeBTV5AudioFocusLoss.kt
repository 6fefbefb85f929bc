/*
 * Turns mood sound off on audio focus loss. It first writes OFF to the device, then records the
 * disabled state under the device MAC. It then updates the local play info holder, pushes a
 * getMoodSoundInfo event to the web page and clears the player's mood sound data. A failure at any
 * step is logged and skips the steps after it.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.MoodSoundInfo
import com.quavorio.webview.MoodSoundStateManager

/**
 * Handles audio focus loss.
 * Sends MoodSound OFF command to device, updates MoodSoundStateManager, and notifies the UI.
 */
internal suspend fun HomeBTV5HybridViewModel.homeBTV5HandleAudioFocusLoss() {
    try {
        DebugLog.d("HomeBTV5HybridViewModel", "Audio focus lost - Sending MoodSound OFF to device")

        // When btAddress is null the MAC is resolved instead, but the result can still be null or
        // empty, hence the check before updating MoodSoundStateManager.
        val deviceMac = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()

        // Send MoodSound OFF command to device
        val currentMode = playInfoHolder.getMoodSoundMode()
        // The mode is read before any local state changes, so the OFF write carries the mode that
        // was last in use.
        selectedDevice.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(V5MoodSound(V5MoodSound.Status.OFF, currentMode)),
            selectedDevice.isBtBusy
        )
        DebugLog.d("HomeBTV5HybridViewModel", "Audio focus lost - V5MoodSound OFF command sent to device with mode: $currentMode")

        // Update MoodSoundStateManager using resolved MAC
        if (!deviceMac.isNullOrEmpty()) {
            // With no usable MAC, this is skipped and the manager keeps whatever state it held for
            // the device.
            MoodSoundStateManager.updateEnabledState(deviceMac, false)
        }

        // Update local state
        playInfoHolder.setMoodSoundOn(false)

        // Notify UI
        val moodSoundInfo = MoodSoundInfo(false)
        DebugLog.d("HomeBTV5HybridViewModel", "Audio focus lost - Notifying moodSoundInfo: $moodSoundInfo")
        // If webBridge is null, the page gets no event, but the player data is still cleared
        // below.
        webBridge?.onJsonEvent("getMoodSoundInfo", Tools.toJsonObject(moodSoundInfo))

        HomeBTV5PlayerViewModel.clearMoodSoundData()
    } catch (e: Exception) {
        // The exception is swallowed, so callers never see a failure from this handler.
        DebugLog.e("HomeBTV5HybridViewModel", "Error notifying audio focus loss", e)
    }
}
