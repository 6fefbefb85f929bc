/*
 * Gson model of a playStatusControl reply that holds only the command and status strings, with no
 * params and no success check.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class PlayStatusControlPayload(
    @SerializedName("command") val command: String? = null,//playStatusControl
    @SerializedName("status") val status: String? = null,
) {
    override fun toString() = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Passes the fixed name playStatusControl to isCommand.
         */
        fun isPlayStatusControl(payload: JsonObject?) =
            isCommand(payload, "playStatusControl")
    }
}
