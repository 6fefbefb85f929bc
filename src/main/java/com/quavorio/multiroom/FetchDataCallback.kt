package com.quavorio.multiroom

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CompletableDeferred
import app.device.listener.DeviceListener
import app.locale2.JsonUtils

class FetchDataCallback(private val mapping: EnumCommandMapping, private val songInfo: CombinedDevice, private val scope: CompletableDeferred<in C4aPermissionStatusResponse?>): DeviceListener {

    // Waits for the reply to the mapped Wi-Fi command, detaches itself and hands over the parsed
    // permission status, or null when the reply cannot be parsed.
    override fun onRawCommand(
        cmd: String?,
        content: String?,
        port: String?,
        token: String?
    ) {
        if (cmd == mapping.wifiCmd) {
            // Detached before parsing, so even a reply that fails to parse ends further callbacks.
            songInfo.removeListener(this)
            try {
                // Null content throws here and lands in the catch, so it is handed over as null
                // like unparsable JSON.
                val rsp = JsonUtils.fromJson(content!!, C4aPermissionStatusResponse::class.java)
                scope.complete(rsp)
            } catch (e: Exception) {
                e.printStackTrace()
                scope.complete(null)
            }
        }
    }
}
