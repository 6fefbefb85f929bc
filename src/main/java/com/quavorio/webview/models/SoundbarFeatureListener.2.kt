package com.quavorio.webview.models

import action.ActionResult
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.discover.bean.CombinedDevice
import ble.bytes.JsonUtils
import kotlinx.coroutines.CompletableDeferred
import app.device.listener.DeviceListener

class SoundbarFeatureListener(
    private val mapping: EnumCommandMapping,
    private val device: CombinedDevice,
    private val continuation: CompletableDeferred<Unit?>
) :
    DeviceListener {

    // Completes with the parsed payload once the reply to the mapped command arrives.
    override fun onActionResult(response: ActionResult) {
        // Replies to other commands are ignored, so the deferred stays pending until the matching
        // reply arrives.
        if (response.cmd == mapping.bleCmd) {
            device.registerListener(this)
            try {
                val result =
                    JsonUtils.fromJson<Unit>(response.payload, Unit::class.java as Class<Unit?>?)
                continuation.complete(result)
            } catch (e: Exception) {
                e.printStackTrace()
                // A payload that fails to parse still completes the deferred, with null, so the
                // awaiting caller resumes.
                continuation.complete(null)
            }
        }
    }

}
