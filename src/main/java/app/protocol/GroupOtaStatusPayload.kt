/*
 * Models the reply to getGroupDevicesOTAStatus, whose per-device OTA results are parsed into
 * params.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GroupDeviceOTAStatusRsp

data class GroupOtaStatusPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: GroupDeviceOTAStatusRsp? = null
) {
    companion object {
        /**
         * Checks the raw JsonObject by command name, so a caller can choose this model before
         * mapping the JSON into it; there is no status check here.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("getGroupDevicesOTAStatus")
    }
}
