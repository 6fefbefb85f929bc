package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetBravonixSQModePayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * The literal "setBravonixSQMode" must match the command name exactly, including the
         * upper-case "SQ".
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "setBravonixSQMode")
    }
}
