package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Payload for setTrebleLevel response.
 */
data class SetTrebleLevelPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
) {
    /**
     * Status is exposed as raw text and is not interpreted in this class.
     */
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Check if this payload is a setTrebleLevel response.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("setTrebleLevel")
    }
}
