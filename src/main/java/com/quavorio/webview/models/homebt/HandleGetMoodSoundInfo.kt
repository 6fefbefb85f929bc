package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundStateManager
import java.util.Locale

/**
 * Gets the mood sound playing state for the selected device.
 *
 * Loads the available mood sounds from [MoodSoundHelper], requests the mood sound
 * info from the device, reads the saved state from [MoodSoundStateManager] and the
 * playing state from [MoodSoundPlayer], then calls [callback] with a JSON object:
 * ```json
 * { "isOn": true, "currentSound": "rain" }
 * ```
 */
internal suspend fun HomeBTV5HybridViewModel.handleGetMoodSoundInfo(
    callback: (error: String, msg: String?, data: Any?) -> Unit
) {
    try {
        DebugLog.debug("HomeBTV5HybridViewModel", "handleGetMoodSoundInfo() >>> fetching mood sound info from device")
        val moodSoundList = MoodSoundHelper.loadMoodSounds()
        // An empty list ends with a failure before anything is requested from the device or read
        // from saved state.
        if (moodSoundList.isEmpty()) {
            DebugLog.warn("HomeBTV5HybridViewModel", "handleGetMoodSoundInfo() >>> no mood sounds available")
            callback.invoke("-1", "No mood sounds available", null)
            return
        }

        // The returned value is unused, so the reply below is built from saved and player state
        // only, not from this device response.
        selectedDevice.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.MoodSound), selectedDevice.isBtBusy())
        DebugLog.debug("HomeBTV5HybridViewModel", "handleGetMoodSoundInfo() >>> mood sound info requested from device")

        // When both addresses are null or empty, a default state is used and nothing is cleared.
        val macAddress = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
        val savedState = if (!macAddress.isNullOrEmpty()) {
            MoodSoundStateManager.loadMoodSoundState(macAddress)
        } else {
            MoodSoundStateManager.MoodSoundState()
        }

        // The player, not the saved flag, decides "isOn".
        val isPlaying = MoodSoundPlayer.isPlaying()

        // The saved state says enabled while no player is running, so clear the stale state.
        if (savedState.isEnabled && !isPlaying && !macAddress.isNullOrEmpty()) {
            DebugLog.debug("HomeBTV5HybridViewModel", "handleGetMoodSoundInfo() >>> mood sound not playing but state was enabled, clearing state")
            MoodSoundStateManager.updateEnabledState(macAddress, false)
        }

        val deviceInfo = mapOf(
            "isOn" to isPlaying,
            "currentSound" to if (isPlaying) savedState.soundName?.lowercase(Locale.getDefault()) else null
        )

        DebugLog.debug("HomeBTV5HybridViewModel", "handleGetMoodSoundInfo() >>> returning ${moodSoundList.size} mood sounds, ${Tools.toJsonObject(deviceInfo)} == isPlaying: $isPlaying, saved: ${savedState.isEnabled}, current: ${savedState.soundName}")
        callback.invoke("0", null, Tools.toJsonObject(deviceInfo))
    } catch (e: Exception) {
        // Any exception becomes a "-1" reply carrying its message, matching the empty-list failure
        // code.
        DebugLog.errorWithThrowable("HomeBTV5HybridViewModel", "handleGetMoodSoundInfo() >>> error: ${e.message}", e)
        callback.invoke("-1", "Error getting mood sound info: ${e.message}", null)
    }
}
