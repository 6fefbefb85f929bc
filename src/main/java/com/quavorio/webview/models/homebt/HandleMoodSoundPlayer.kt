package com.quavorio.webview.models.homebt

import com.google.gson.JsonObject
import com.quavorio.log.DebugLog2
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.models.invokeFailure
import app.locale2.JsonUtils

/**
 * Handles mood sound player commands.
 *
 * Parses [MoodSoundPlayerParams] from [jObj] and dispatches to the
 * appropriate operation. When [jObj] is absent, cannot be parsed or has an
 * unknown operate, a failure is reported through [callback].
 *
 * @param jObj JSON payload that should match MoodSoundPlayerParams
 * @param callback Callback to return result or errors to JS.
 */
internal suspend fun HomeBTV5HybridViewModel.handleMoodSoundPlayer(jObj: JsonObject?, callback: (error: String, msg: String?, data: Any?) -> Unit) {
    try {
        // A null jObj gives null params, and either outcome of a bad parse, a null or a thrown
        // exception, ends in a failure callback.
        val params = jObj?.let { json ->
            JsonUtils.fromJson(json.toString(), MoodSoundPlayerParams::class.java)
        }
        if (params == null) {
            DebugLog2.warn("HomeBTV5HybridViewModel") { "handleMoodSoundPlayer() >>> missing or invalid params" }
            callback.invokeFailure()
            return
        }
        DebugLog2.debug("HomeBTV5HybridViewModel") { "handleMoodSoundPlayer() >>> operate: ${params.operate}" }
        // Each branch owns the callback: 1 and 4 also take params, while 2 and 3 receive only the
        // callback.
        when (params.operate) {
            1 -> applyMoodSoundParams(params, callback)
            2 -> fetchDeviceStatus(callback)
            3 -> forwardCallback(callback)
            4 -> startMoodSound(params, callback)
            else -> {
                DebugLog2.warn("HomeBTV5HybridViewModel") { "handleMoodSoundPlayer() >>> unknown operate: ${params.operate}" }
                callback.invokeFailure()
            }
        }
    } catch (e: Exception) {
        // Failures carry no message here, unlike handleGetMoodSoundInfo, which passes the
        // exception text to the callback.
        DebugLog2.errorWithThrowable("HomeBTV5HybridViewModel", e) { "handleMoodSoundPlayer() >>> error: ${e.message}" }
        callback.invokeFailure()
    }
}
