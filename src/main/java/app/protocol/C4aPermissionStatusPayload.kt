/*
 * Models a setC4aPermissionStatus reply for Gson, carrying a StatusCode under params alongside the
 * command and status strings.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class C4aPermissionStatusPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: StatusCode? = null,
) {
    /**
     * Exact, case-sensitive match on the literal success, so a null status or any other value,
     * such as Success, yields false.
     */
    fun isSuccess(): Boolean = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        fun isSetC4aPermissionStatus(payload: JsonObject): Boolean {
            return isCommand(payload, "setC4aPermissionStatus")
        }
    }
}
