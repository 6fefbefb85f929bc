/*
 * Turns mood sound off after audio focus is lost. It sends an OFF command with the current mode to
 * the selected device, records the disabled state per device address, clears the local flag,
 * pushes an off MoodSoundInfo to the web page and clears the player's mood sound data. If any step
 * throws, the error is logged and the remaining steps are skipped.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.MoodSoundInfo
import com.quavorio.webview.MoodSoundStateManager

internal class AudioFocusLossHandler(
    private val model: LuxuryV5HybridViewModel,
) {
    suspend fun run() {
        try {
            DebugLog.debug("LuxuryV5HybridViewModel", "Audio focus lost - Sending MoodSound OFF to device")

            // The bluetooth address is used first; resolveMacAddress is consulted only when it is
            // null.
            val deviceMac = model.getSelectedDevice().btAddress
                ?: model.getSelectedDevice().resolveMacAddress()
            val currentMode = model.luxuryState.moodSoundMode

            model.getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf<IV5Write>(
                    V5MoodSound(V5MoodSound.Status.OFF, currentMode),
                ), model.getSelectedDevice().isBtBusy()
            )
            DebugLog.debug("LuxuryV5HybridViewModel", "Audio focus lost - V5MoodSound OFF command sent to device with mode: $currentMode")

            // With no address the per-device store is skipped, but the local flag, web
            // notification and data clearing below still run.
            if (!deviceMac.isNullOrEmpty()) {
                MoodSoundStateManager.updateEnabledState(deviceMac, false)
            }

            model.luxuryState.moodSoundState = false
            val offMoodInfo = MoodSoundInfo(isOn = false)
            DebugLog.debug("LuxuryV5HybridViewModel", "Audio focus lost - Notifying moodSoundInfo: $offMoodInfo")
            model.webBridge?.onJsonEvent("getMoodSoundInfo", Tools.toJsonObject(offMoodInfo))

            HomeBTV5PlayerViewModel.clearMoodSoundData()
        } catch (e: Exception) {
            DebugLog.errorWithThrowable("LuxuryV5HybridViewModel", "Error notifying audio focus loss", e)
        }
    }
}
