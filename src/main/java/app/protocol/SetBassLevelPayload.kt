/*
 * Models the setBassLevel response with nullable command and status strings, and a companion
 * matcher recognizes such payloads in raw JSON.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * setBassLevel response payload
 */
data class SetBassLevelPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "setBassLevel")
    }
}
