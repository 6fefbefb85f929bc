/*
 * Records the mood sound the page picked in MoodSoundStateManager, keyed by the selected device's
 * Bluetooth address; nothing is sent to the device. The callback gets "0" when the sound is stored
 * and "-1" when it is not.
 */
package com.quavorio.webview.models.luxury

import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.webview.MoodSoundStateManager
import com.quavorio.webview.SetMoodSoundParams

/** Caches the chosen mood sound for this device (SetMoodSoundParams). */
internal fun setMoodSoundWork(
    json: JsonObject?,
    callback: (String, String?, Any?) -> Unit,
    model: LuxuryV5HybridViewModel
) {
    val params = json?.let { JsonUtils.fromJson(it.toString(), SetMoodSoundParams::class.java) }
    // A null btAddress falls back to the address that the device resolves. If that is null or
    // empty too, the request fails.
    val address = model.getSelectedDevice().btAddress ?: model.getSelectedDevice().resolveMacAddress()
    if (params == null || address.isNullOrEmpty()) {
        callback("-1", "setMoodSound invalid params", null)
        return
    }
    MoodSoundStateManager.updateCurrentMoodSound(address, params.soundId, params.soundName, params.currentPattern)
    callback("0", null, null)
}
