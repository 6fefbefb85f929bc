/*
 * Gson model of a getCBLStatus reply carrying the command name, a status string and an
 * AlexaCBLStatusResponse, plus a companion check for raw JSON.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.AlexaCBLStatusResponse

data class CblStatusPayload(
    @SerializedName("command") val command: String? = null, //getCBLStatus
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: AlexaCBLStatusResponse? = null
) {
    /**
     * True only for the exact lowercase string success, so a null or differently cased status
     * gives false.
     */
    val isSuccess get() = "success" == status

    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Passes the fixed name getCBLStatus to isCommand.
         */
        fun isGetCblStatus(payload: JsonObject?) = isCommand(payload, "getCBLStatus")
    }
}
