/*
 * Models the getUniLightConfig reply: command, status and a nested ConfigParams, each nullable so
 * a missing JSON field stays null.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class UniLightConfigPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: ConfigParams? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Tests an undecoded JsonObject for the getUniLightConfig command name through isCommand.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("getUniLightConfig")
    }
}
