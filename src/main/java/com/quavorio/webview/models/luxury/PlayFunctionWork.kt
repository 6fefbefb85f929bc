/*
 * Carries out a page's play command on the selected device and answers through callback with "0",
 * or with "-1" and a reason. While MoodSoundPlayer is playing, the requested function is never
 * read: the mood sound stops, the device is sent mood sound OFF, and the request counts as done.
 * Otherwise the function name is mapped to one V5AudioOperation and written to the device.
 */
package com.quavorio.webview.models.luxury

import com.google.gson.JsonObject
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.webview.MoodSoundPlayer

/**
 * Play function commands (next, previous, playOrPause). A playing mood sound is stopped instead
 * of sending a command to the device.
 */
internal suspend fun playFunctionWork(
    json: JsonObject?,
    model: LuxuryV5HybridViewModel,
    callback: (String, String?, Any?) -> Unit
) {
    val device = model.getSelectedDevice()
    val playInfo = model.luxuryState.playInfoState
    if (MoodSoundPlayer.isPlaying) {
        MoodSoundPlayer.stop()
        // The cached flag is toggled rather than set, so it flips from whatever value it held.
        playInfo.isPlaying = !playInfo.isPlaying
        device.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(V5MoodSound(V5MoodSound.Status.OFF, model.luxuryState.moodSoundMode)),
            device.isBtBusy()
        )
        callback("0", null, null)
        DebugLog.debug("LuxuryV5HybridViewModel", "handlePlayFunction() >>> mood sound paused")
        return
    }
    try {
        // A null json or a missing "function" key gives null, which falls to the unsupported
        // branch as "Unsupported play function: null". A value that is not a primitive makes
        // asString throw, which the catch below reports.
        val function = json?.get("function")?.asString
        DebugLog.debug("LuxuryV5HybridViewModel", "handlePlayFunction() >>> function: $function")
        val operation = when (function) {
            "next" -> V5AudioOperation.Operation.NEXT
            "previous" -> V5AudioOperation.Operation.PREV
            // Play or pause is chosen from the cached flag, not from a device read.
            "playOrPause" -> if (playInfo.isPlaying) V5AudioOperation.Operation.PAUSE else V5AudioOperation.Operation.PLAY
            else -> {
                callback("-1", "Unsupported play function: $function", null)
                return
            }
        }
        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5AudioOperation(operation)), device.isBtBusy())
        // Only playOrPause changes the cached flag and refreshes play info; next and previous
        // leave both as they were.
        if (function == "playOrPause") {
            playInfo.isPlaying = !playInfo.isPlaying
            model.refreshPlayInfo()
        }
        callback("0", null, null)
    } catch (e: Exception) {
        DebugLog.errorWithThrowable("LuxuryV5HybridViewModel", "handlePlayFunction() >>> error: ${e.message}", e)
        callback("-1", "Error executing play function: ${e.message}", null)
    }
}
