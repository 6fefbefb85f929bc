/*
 * Waits on a device for the result of one mapped BLE command, then detaches and resolves the
 * deferred with the parsed payload. Results for other commands are ignored and the listener stays
 * attached.
 */
package com.quavorio.webview.models

import action.ActionResult
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.discover.bean.CombinedDevice
import app.locale2.JsonUtils
import kotlinx.coroutines.CompletableDeferred
import app.device.listener.DeviceListener

class SetSoundbarFeatureListener(
    private val mapping: EnumCommandMapping,
    private val device: CombinedDevice,
    private val continuation: CompletableDeferred<Any?>
) : DeviceListener {

    // Completes the pending command once the response for the mapped BLE command arrives.
    override fun onActionResult(result: ActionResult) {
        if (result.command == mapping.bleCmd) {
            device.removeListener(this)
            try {
                val res = JsonUtils.fromJson(result.payload, Unit::class.java)
                continuation.complete(res)
            } catch (e: Exception) {
                e.printStackTrace()
                // A parse failure still completes the deferred, with null, so a caller awaiting it
                // does not stay suspended.
                continuation.complete(null)
            }
        }
    }

}
