/*
 * Routes a mood sound player request from a JSON object to the view model's play, stop, toggle or
 * volume handlers, each of which gets the callback and answers it itself. Missing params, an
 * unknown operate value or any exception are answered through invokeCallback instead.
 */
package com.quavorio.webview.models.cam

import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.log.DebugLog2
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.models.invokeCallback

private const val TAG = "CamV5HybridViewModel"

/**
 * Handle mood sound player operations (routing to player actions)
 */
fun CamV5HybridViewModel.handleMoodSoundPlayerTask(
    jObj: JsonObject?,
    callback: (code: String, message: String?, data: Any?) -> Unit
) {
    try {
        // A null jObj yields null here without parsing, so it takes the same early exit as a parse
        // that produces no params.
        val params = jObj?.let { JsonUtils.fromJson(it.toString(), MoodSoundPlayerParams::class.java) }
        if (params == null) {
            DebugLog2.warn(TAG) { "handleMoodSoundPlayer() >>> missing or invalid params" }
            callback.invokeCallback()
            return
        }

        DebugLog2.debug(TAG) { "handleMoodSoundPlayer() >>> operate: ${params.operate}" }

        // Dispatches on operate: 1 play, 2 stop, 3 pause or resume, 4 volume.
        // Other values are logged and answered through invokeCallback.
        when (params.operate) {
            1 -> {
                playMoodSound(params, callback)
            }
            2 -> {
                stopMoodSound(callback)
            }
            3 -> {
                toggleMoodSoundPlayback(callback)
            }
            4 -> {
                setMoodSoundPlayerVolume(params, callback)
            }
            else -> {
                DebugLog2.warn(TAG) { "handleMoodSoundPlayer() >>> unknown operate: ${params.operate}" }
                callback.invokeCallback()
            }
        }
    } catch (e: Exception) {
        // Exceptions from parsing or from any of the handlers end here, so a failure is still
        // answered through the callback.
        DebugLog2.errorWithThrowable(TAG, e) { "handleMoodSoundPlayer() >>> error: ${e.message}" }
        callback.invokeCallback()
    }
}
