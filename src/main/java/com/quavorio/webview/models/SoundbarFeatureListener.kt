package com.quavorio.webview.models

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.discover.bean.CombinedDevice
import app.locale2.JsonUtils
import kotlin.u_2
import kotlinx.coroutines.v_2
import app.device.listener.DeviceListener

class SoundbarFeatureListener(
    private val mapping: EnumCommandMapping,
    private val device: CombinedDevice,
    private val continuation: v_2<Any?>,
) : DeviceListener {

    // Completes the pending request once the reply to the mapped Wi-Fi command arrives.
    override fun onRawCommand(
        cmd: String?,
        content: String?,
        port: String?,
        token: String?
    ) {
        // Replies for any other command leave the continuation untouched.
        if (cmd == mapping.wifiCmd) {
            device.removeListener(this)
            try {
                val value = JsonUtils.fromJson(content!!, u_2::class.java)
                continuation.J(value)
            } catch (e: Exception) {
                e.printStackTrace()
                // A null content fails the !! and lands here too, so a missing or unparseable
                // reply passes null instead of a value.
                continuation.J(null)
            }
        }
    }
}
