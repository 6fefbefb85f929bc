/*
 * Models a setVAAuthResult reply carrying only command and status strings, plus a raw-JSON check
 * for that command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class VAAuthResultPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    /**
     * True only when status is exactly the lowercase string success; a null or differently cased
     * status yields false.
     */
    fun isSuccess(): Boolean = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun isSetVAAuthResult(payload: JsonObject): Boolean {
            return isCommand(payload, "setVAAuthResult")
        }
    }
}
