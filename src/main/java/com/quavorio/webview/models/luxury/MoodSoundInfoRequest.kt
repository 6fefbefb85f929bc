/*
 * Answers a request for mood-sound status from the list of loaded sounds, a device query, the
 * state saved for the device's address and whether MoodSoundPlayer is playing now. It replies "-1"
 * with a message when no sounds are loaded or an exception is thrown, and otherwise "0" with a
 * JSON object holding isOn and currentSound. Saved state that claims enabled while nothing plays
 * is reset to disabled, keeping the stored flag in step with playback.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundStateManager
import java.util.Locale

internal class MoodSoundInfoRequest(
    private val callback: (String, String?, Any?) -> Unit,
    private val model: LuxuryV5HybridViewModel
) {
    suspend fun run() {
        try {
            DebugLog.debug("LuxuryV5HybridViewModel", "handleGetMoodSoundInfo() >>> fetching mood sound info from device")
            val moodSounds = MoodSoundHelper.loadMoodSounds()
            // An empty list ends the request before the device is queried.
            if (moodSounds.isEmpty()) {
                DebugLog.warn("LuxuryV5HybridViewModel", "handleGetMoodSoundInfo() >>> no mood sounds available")
                callback("-1", "No mood sounds available", null)
                return
            }
            // The result of this query is not used; the response below is built from local state
            // only.
            model.getSelectedDevice().asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.MoodSound),
                model.getSelectedDevice().isBtBusy(),
            )
            DebugLog.debug("LuxuryV5HybridViewModel", "handleGetMoodSoundInfo() >>> mood sound info requested from device")

            // With no usable address a default state is used and nothing is written back.
            val address = model.getSelectedDevice().btAddress
                ?: model.getSelectedDevice().resolveMacAddress()
            val moodSoundState = if (!address.isNullOrEmpty()) {
                MoodSoundStateManager.loadMoodSoundState(address)
            } else {
                MoodSoundStateManager.MoodSoundState()
            }

            val isPlaying = MoodSoundPlayer.isPlaying()

            if (moodSoundState.isEnabled && !isPlaying && !address.isNullOrEmpty()) {
                DebugLog.debug("LuxuryV5HybridViewModel", "handleGetMoodSoundInfo() >>> mood sound not playing but state was enabled, clearing state")
                MoodSoundStateManager.updateEnabledState(address, false)
            }

            // currentSound is null whenever nothing plays, even if a name is saved; a saved "Rain"
            // while playing is sent as "rain".
            val responseData = mapOf(
                "isOn" to isPlaying,
                "currentSound" to if (isPlaying) moodSoundState.soundName?.lowercase(Locale.getDefault()) else null
            )
            val moodSoundsCount = moodSounds.size
            DebugLog.debug("LuxuryV5HybridViewModel", "handleGetMoodSoundInfo() >>> returning ${moodSoundsCount} mood sounds, ${Tools.toJsonObject(responseData)} == isPlaying: $isPlaying, saved: ${moodSoundState.isEnabled}, current: ${moodSoundState.soundName}")
            callback("0", null, Tools.toJsonObject(responseData))
        } catch (e: Exception) {
            DebugLog.errorWithThrowable("LuxuryV5HybridViewModel", "handleGetMoodSoundInfo() >>> error: ${e.message}", e)
            callback("-1", "Error getting mood sound info: ${e.message}", null)
        }
    }
}
