/*
 * Models a resetLightPatternColor reply made of "command" and "status" only, with a success flag
 * and a matcher that works on the raw JsonObject.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ResetLightPatternColorPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * True only when status equals "success" exactly, and a null status gives false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject) = payload.isCommand("resetLightPatternColor")
    }
}
