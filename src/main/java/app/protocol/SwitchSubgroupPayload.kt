/*
 * Models a switchSubgroup response with a command and a status. It exposes a success flag and a
 * matcher that tests a raw JsonObject for this command name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Payload for switchSubgroup response.
 */
data class SwitchSubgroupPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
) {
    val isSuccess: Boolean get() = status == "success"

    /**
     * The output starts with Payload, the same prefix the other response payloads here use, so
     * logs do not show the concrete type.
     */
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Check if this payload is a switchSubgroup response.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("switchSubgroup")
    }
}
