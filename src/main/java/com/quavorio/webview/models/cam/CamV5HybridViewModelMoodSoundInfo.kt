package com.quavorio.webview.models.cam

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundStateManager
import java.util.Locale

private const val TAG = "CamV5HybridViewModel"

/**
 * Handle mood sound info retrieval with state management.
 *
 * This function:
 * - Loads the available mood sounds
 * - Requests the mood sound info from the device
 * - Gets the saved mood sound state
 * - Checks if audio is playing
 * - Cleans up stale state if playback stopped but state still marked as enabled
 *
 * State Management:
 * - If audio playing: isOn=true, currentSound = saved mood sound name
 * - If audio NOT playing: isOn=false, currentSound = null
 *
 * @param callback Callback to return response with mood sound info data
 */
fun CamV5HybridViewModel.handleGetMoodSoundInfoTask(
    callback: (code: String, message: String?, data: Any?) -> Unit
) {
    try {
        DebugLog.debug(TAG, "handleGetMoodSoundInfo() >>> fetching mood sound info from device")

        // Step 1: Load mood sounds
        val moodSounds = MoodSoundHelper.loadMoodSounds()
        // An empty catalogue fails early with "-1", before any request is sent to the device.
        if (moodSounds.isEmpty()) {
            DebugLog.warn(TAG, "handleGetMoodSoundInfo() >>> no mood sounds available")
            callback("-1", "No mood sounds available", null)
            return
        }

        // Step 2: Request mood sound info from device
        getSelectedDevice().asyncGetDevInfoFeat(
            arrayOf(V5DevInfoFeatID.MoodSound),
            getSelectedDevice().isBtBusy()
        )
        // The device reply is not awaited, so the response below is built only from saved state
        // and the local player.
        DebugLog.debug(TAG, "handleGetMoodSoundInfo() >>> mood sound info requested from device")

        // Step 3: Get saved state
        val macAddress = getSelectedDevice().btAddress ?: getSelectedDevice().resolveMacAddress()
        val savedState = if (!macAddress.isNullOrEmpty()) {
            MoodSoundStateManager.loadMoodSoundState(macAddress)
        } else {
            MoodSoundStateManager.MoodSoundState()
        }

        // Step 4: Check if audio is playing
        val isCurrentlyPlaying = MoodSoundPlayer.isPlaying()

        // Step 5: State cleanup logic
        // If audio stopped but state still enabled, clean up stale state
        if (savedState.isEnabled && !isCurrentlyPlaying && !macAddress.isNullOrEmpty()) {
            // Playback has ended but the saved flag is still set, so it is cleared here. A later
            // call then reads isEnabled as false.
            DebugLog.debug(TAG, "handleGetMoodSoundInfo() >>> mood sound not playing but state was enabled, clearing state")
            MoodSoundStateManager.updateEnabledState(macAddress, false)
        }

        // Step 6: Construct response
        val responseDict = mapOf(
            "isOn" to isCurrentlyPlaying,
            "currentSound" to if (isCurrentlyPlaying) savedState.soundName?.lowercase(Locale.getDefault()) else null
        )

        // Step 7: Return response with data dict directly
        DebugLog.debug(TAG, "handleGetMoodSoundInfo() >>> returning ${moodSounds.size} mood sounds, ${Tools.toJsonObject(responseDict)} == isPlaying: $isCurrentlyPlaying, saved: ${savedState.isEnabled}, current: ${savedState.soundName}")
        // currentSound is null whenever nothing is playing, even if a sound name is saved.
        callback("0", null, Tools.toJsonObject(responseDict))

    } catch (e: Exception) {
        // Any failure, including one from the device request, is reported as "-1" with the
        // exception message.
        DebugLog.errorWithThrowable(TAG, "handleGetMoodSoundInfo() >>> error: ${e.message}", e)
        callback("-1", "Error getting mood sound info: ${e.message}", null)
    }
}
