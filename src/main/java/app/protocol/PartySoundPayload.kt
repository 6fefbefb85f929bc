/*
 * Gson model of a party-sound payload with command and status but no success check; the companion
 * checks whether a raw JSON payload is a playPartySound command.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class PartySoundPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matchesPartySound(payload: JsonObject): Boolean =
            payload.isCommand("playPartySound")
    }
}
