/*
 * Gson maps the getPowerState reply here, with PowerStateParams as its params. This class has no
 * isSuccess, so callers must read status themselves.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** Response payload of getPowerState. */
data class PowerStatePayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: PowerStateParams? = null
) {
    companion object {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("getPowerState")
    }

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
