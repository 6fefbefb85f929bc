/*
 * Models the getDeviceStatus reply: command, status and a nested DeviceStatusParams, each nullable
 * so a missing JSON field stays null.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DeviceStatusPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: DeviceStatusParams? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Tests an undecoded JsonObject for the getDeviceStatus command name through isCommand.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("getDeviceStatus")
    }
}
