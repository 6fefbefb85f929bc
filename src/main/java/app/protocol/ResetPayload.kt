/*
 * Maps a resetUniLightConfig reply that has only a private command and status, plus a check that
 * tests raw JSON for that command before decoding.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class ResetPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun isResetUniLightCommand(payload: JsonObject): Boolean {
            return payload.isCommand("resetUniLightConfig")
        }
    }
}
