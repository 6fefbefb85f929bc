/*
 * Models a setEQ response that carries only a command and a status. It adds a status check and a
 * matcher that tests a raw JsonObject for the setEQ command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Payload for setEQ response.
 */
data class SetEqPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
) {
    val isSuccess: Boolean get() = status == "success"

    /**
     * The printed label is Payload rather than SetEqPayload.
     */
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Check if this payload is a setEQ response.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("setEQ")
    }
}
