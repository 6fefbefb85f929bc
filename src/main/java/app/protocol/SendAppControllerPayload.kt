/*
 * Models the sendAppController response as command and status strings, and since there is no
 * success helper, callers read status directly.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * sendAppController response payload
 */
data class SendAppControllerPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Passes the name sendAppController to isCommand.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "sendAppController")
    }
}
