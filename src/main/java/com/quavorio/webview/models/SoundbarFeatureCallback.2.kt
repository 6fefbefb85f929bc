package com.quavorio.webview.models

import app.device.listener.DeviceListener
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.discover.bean.CombinedDevice
import ble.bytes.JsonUtils
import kotlinx.coroutines.CompletableDeferred

class SoundbarFeatureCallback(
    private val mapping: EnumCommandMapping,
    private val combinedDevice: CombinedDevice,
    private val continuation: CompletableDeferred<Unit?>
) : DeviceListener {

    // Completes the pending request once the device answers the mapped wifi command
    override fun onRawCommand(
        cmd: String?,
        content: String?,
        port: String?,
        token: String?
    ) {
        if (cmd == mapping.wifiCmd) {
            val device = combinedDevice
            // Unregistered first so later replies to this command skip this one-shot callback.
            device.unregisterDeviceListener(this)
            try {
                // Null content throws here and, like a parse failure, completes the caller with
                // null.
                val result = JsonUtils.fromJson(content!!, Unit::class.java)
                continuation.complete(result)
            } catch (ex: Exception) {
                ex.printStackTrace()
                continuation.complete(null)
            }
        }

    }
}
