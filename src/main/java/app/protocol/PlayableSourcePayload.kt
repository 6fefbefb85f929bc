/*
 * Models a setPlayableSource reply with nullable command and status strings.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class PlayableSourcePayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Recognises a raw JsonObject as setPlayableSource by passing that literal name to
         * isCommand.
         */
        fun isSetPlayableSource(payload: JsonObject): Boolean {
            return isCommand(payload, "setPlayableSource")
        }
    }
}
