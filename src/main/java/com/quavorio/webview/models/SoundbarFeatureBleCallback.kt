package com.quavorio.webview.models

import action.ActionResult
import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CompletableDeferred
import app.device.listener.DeviceListener

class SoundbarFeatureBleCallback(
    private val mapping: EnumCommandMapping,
    private val combinedDevice: CombinedDevice,
    private val continuation: CompletableDeferred<Any?>
) : DeviceListener {

    // Once the reply to the awaited command arrives, decode it as a rear speaker volume and hand it on (null when decoding fails).
    override fun onActionResult(response: ActionResult) {
        // Replies to any other command are ignored, so only the response whose bleCmd matches this
        // mapping is decoded.
        if (response.bleCmd == mapping.bleCmd) {
            combinedDevice.removeListener(this)
            try {
                val decodeModel =
                    JsonUtils.fromJson(response.payload, RearSpeakerVolumeResponse::class.java)
                continuation.complete(decodeModel)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                continuation.complete(null)
            }
        }
    }
}
