/*
 * Models the setDeviceProperty reply as command and status strings, with a check on raw JSON for
 * the command name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetDevicePropertyPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    companion object {
        const val COMMAND = "setDeviceProperty"
        /**
         * The check hands COMMAND to isCommand; no isSuccess flag is defined here, so status is
         * exposed only as text.
         */
        fun isSetDeviceProperty(payload: JsonObject?) = isCommand(payload, command = COMMAND)
    }

    override fun toString() = "Payload(command=$command, status=$status)"
}
