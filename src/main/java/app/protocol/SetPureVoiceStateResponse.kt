/*
 * Models the reply to setPureVoiceState with nullable command and status fields; the status stays
 * a raw string with no success check here.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetPureVoiceStateResponse(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Tests an undecoded JsonObject for the setPureVoiceState command name through isCommand.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("setPureVoiceState")
    }
}
