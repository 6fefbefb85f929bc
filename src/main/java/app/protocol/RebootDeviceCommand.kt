/*
 * Decodes a rebootDevice payload carrying only a command name and a status string, both private
 * and nullable.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class RebootDeviceCommand(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * The check is keyed on the name rebootDevice alone; no status value is passed in.
         */
        fun matches(payload: JsonObject): Boolean = payload.isCommand("rebootDevice")
    }
}
