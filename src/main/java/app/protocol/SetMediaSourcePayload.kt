/*
 * Models a setMediaSource response with only command and status keys. It adds a success test on
 * the status and a matcher that asks isCommand about the setMediaSource name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Payload for setMediaSource response.
 */
data class SetMediaSourcePayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
) {
    /**
     * Any other status, including null or "success" in a different case, gives false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Check if this payload is a setMediaSource response.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("setMediaSource")
    }
}
