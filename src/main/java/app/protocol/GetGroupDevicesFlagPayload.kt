/*
 * Models a getGroupDevicesFlag payload, mapping a command name, a status string and
 * CalibrationParams3 parameters, all nullable.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GetGroupDevicesFlagPayload(
    @SerializedName("command")
    val command: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("params")
    val params: CalibrationParams3? = null
) {
    /**
     * True only when status is exactly "success", so a null or any other status gives false.
     */
    val isSuccess: Boolean get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Checks a raw JsonObject through isCommand against the name getGroupDevicesFlag.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "getGroupDevicesFlag")
    }
}
