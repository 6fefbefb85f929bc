/*
 * Binds the command and status keys of an exitBravonix reply; the companion check lets a caller
 * test a raw JsonObject before deserializing it into this type.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ExitBravonixPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
) {
    companion object {
        fun isExitBravonix(payload: JsonObject): Boolean =
            payload.isCommand("exitBravonix")
    }

    override fun toString(): String = "Payload(command=$command, status=$status)"
}
