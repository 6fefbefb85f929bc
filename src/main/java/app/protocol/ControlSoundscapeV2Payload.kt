/*
 * Models a controlSoundscapeV2 reply. Gson fills command and status, the companion matcher tests
 * raw JSON for this command, and isSuccess reads the status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Typed payload data class for controlSoundscapeV2 commands.
 */
data class ControlSoundscapeV2Payload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
) {
    companion object ControlSoundscapeV2Matcher {
        /**
         * Takes the unparsed JsonObject rather than an instance, so callers can test a message
         * before Gson builds this class.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "controlSoundscapeV2")
    }

    /**
     * Only the exact lowercase string success gives true. A null or missing status gives false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"
}
