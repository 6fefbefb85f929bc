/*
 * Parses a JSON request into MoodSoundPlayerParams and dispatches on its operate code to the
 * model: 1 starts the player, 2 resets mood and cast state, 3 toggles playback and 4 sets the
 * volume. A missing or unparsable body, an unknown code or any exception is answered through
 * replyError, so each path hands the callback on or replies.
 */
package com.quavorio.webview.models.luxury

import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.log.DebugLog2
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.models.replyError

internal class MoodSoundPlayerRequest(
    private val jObj: JsonObject?,
    private val callback: (String, String?, Any?) -> Unit,
    private val model: LuxuryV5HybridViewModel,
) {
    suspend fun run() {
        try {
            // A null jObj gives null params without any parse attempt, which leads to the error
            // reply.
            val params = jObj?.let {
                JsonUtils.fromJson(it.toString(), MoodSoundPlayerParams::class.java)
            }
            if (params == null) {
                DebugLog2.warn("LuxuryV5HybridViewModel") { "handleMoodSoundPlayer() >>> missing or invalid params" }
                replyError(callback)
                return
            }

            DebugLog2.debug("LuxuryV5HybridViewModel") { "handleMoodSoundPlayer() >>> operate: ${params.operate}" }
            // Codes 1 and 4 need the parsed params; 2 and 3 pass only the callback, which the
            // model uses to answer.
            when (params.operate) {
                1 -> model.startMoodSoundPlayer(params, callback)
                2 -> model.resetMoodAndCastState(callback)
                3 -> model.toggleMoodSoundPlayback(callback)
                4 -> model.setMoodSoundPlayerVolume4(params, callback)
                else -> {
                    DebugLog2.warn("LuxuryV5HybridViewModel") { "handleMoodSoundPlayer() >>> unknown operate: ${params.operate}" }
                    replyError(callback)
                }
            }
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable("LuxuryV5HybridViewModel", e) { "handleMoodSoundPlayer() >>> error: ${e.message}" }
            replyError(callback)
        }
    }
}
