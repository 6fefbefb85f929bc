/*
 * Models a getBravoNixGroupParameter response, where Gson maps the command, the status and a
 * nested params object into GroupParams. It has a success check on the status and a matcher that
 * tests a raw JsonObject for this command name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Payload for getBravoNixGroupParameter response.
 */
data class GetBravoNixGroupParameterPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: GroupParams? = null,
) {
    /**
     * Only the exact string "success" counts, so a null status gives false even when params is
     * present.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Check if this payload is a getBravoNixGroupParameter response.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("getBravoNixGroupParameter")
    }
}
