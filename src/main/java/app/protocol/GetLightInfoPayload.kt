/*
 * Models a getLightInfo payload, mapping a command name, a status string and a
 * GetLightInfoResponse as params, each null when its key is absent.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetLightInfoResponse

data class GetLightInfoPayload(
    @SerializedName("command")
    val command: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("params")
    val params: GetLightInfoResponse? = null
) {
    /**
     * True only for the exact status "success", so a missing status reads as false.
     */
    val isSuccess: Boolean get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Tests a raw JsonObject through isCommand against the name getLightInfo.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "getLightInfo")
    }
}
