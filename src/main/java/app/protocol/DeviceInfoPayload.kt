/*
 * Gson model of a getDeviceInfo reply with command, status and DeviceInfoParams, and a companion
 * check on raw JSON.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DeviceInfoPayload(
    @SerializedName("command") val command: String? = null, //getDeviceInfo
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: DeviceInfoParams? = null
) {
    /**
     * A null status or any text other than exactly success yields false.
     */
    val isSuccess get() = "success" == status

    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Passes the fixed name getDeviceInfo to isCommand.
         */
        fun isGetDeviceInfo(payload: JsonObject?) = isCommand(payload, "getDeviceInfo")
    }
}
