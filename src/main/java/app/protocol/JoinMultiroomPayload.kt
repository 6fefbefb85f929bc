/*
 * Models a joinMultiroom payload carrying only a command name and a status string, both null when
 * absent, with no success check of its own.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class JoinMultiroomPayload(
    @SerializedName("command")
    val command: String? = null,

    @SerializedName("status")
    val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Tests a raw JsonObject through isCommand against joinMultiroom.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "joinMultiroom")
    }
}
