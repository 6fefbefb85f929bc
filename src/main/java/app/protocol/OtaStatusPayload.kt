/*
 * Gson model of a getOtaStatus reply with command, status and nested OtaStatusParams; it defines
 * no isSuccess helper, so status must be read directly.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Payload untuk getOtaStatus response
 */
data class OtaStatusPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: OtaStatusParams? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    /**
     * matches passes the raw JSON to isCommand with the command name getOtaStatus.
     */
    companion object Matcher {
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "getOtaStatus")
    }
}
