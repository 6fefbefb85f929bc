package com.quavorio.multiroom

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.discover.bean.CombinedDevice
import action.ActionResult
import app.locale2.JsonUtils
import kotlinx.coroutines.CompletableDeferred
import app.device.listener.DeviceListener

class FetchDataDeviceListener(
    val mapping: EnumCommandMapping,
    val device: CombinedDevice,
    val continuation: CompletableDeferred<Any?>
) : DeviceListener {

    // Completes the pending request once the reply to the awaited command arrives;
    // a payload that cannot be parsed completes it with null.
    override fun onActionResult(response: ActionResult) {
        // Replies to other commands are ignored, so the request stays pending until one with the
        // mapped command arrives.
        if (response.cmd == mapping.bleCmd) {
            device.removeListener(this)
            try {
                val rsp = JsonUtils.parse(
                    response.payload,
                    C4aPermissionStatusResponse::class.java
                )
                // The payload is always read as a C4aPermissionStatusResponse, whatever command
                // the mapping names.
                continuation.complete(rsp)
            } catch (e: Exception) {
                e.printStackTrace()
                continuation.complete(null)
            }
        }
    }

}
