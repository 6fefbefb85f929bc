/*
 * Describes one device command: a name for the Wi-Fi path, a BLE command code, and a websocket
 * channel and command name, plus a JSON payload and per-transport timeouts.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DeviceCommand(
    @SerializedName("cmd_name")
    val cmdName: String? = null,

    @SerializedName("cmd_code")
    val cmdCode: String? = null,

    @SerializedName("payload")
    val payload: JsonObject? = null,

    @SerializedName("timeout_http")
    val timeoutHttp: Long? = null,

    @SerializedName("timeout_ble")
    val timeoutBle: Long? = null, //FOR BLE ONLY

    @SerializedName("ws_channel")
    val wsChannel: String? = null,
    @SerializedName("ws_cmd_name")
    val wsCmdName: String? = null,
) {

    override fun toString(): String {
        return "wifiCmd[$cmdName] bleCmd[$cmdCode] payload[$payload] timeoutForHttpMills[$timeoutHttp] timeoutForBleMills[$timeoutBle] wsChannel[$wsChannel]wsCmd[$wsCmdName]"
    }

    /**
     * The websocket route counts as usable only when both the channel and the command name are
     * non-empty, so one null or "" gives false.
     */
    fun isWsReady(): Boolean {
        return !wsChannel.isNullOrEmpty() && !wsCmdName.isNullOrEmpty()
    }
}
