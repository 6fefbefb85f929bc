package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Binds the setFlexRotation reply, which carries only a command name and a status and has no
 * isSuccess check.
 */
data class SetFlexRotationPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    /**
     * Prints as Payload(...) without the class name, so log lines look the same across payload
     * types.
     */
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object SetFlexRotationMatcher {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("setFlexRotation")
    }
}
