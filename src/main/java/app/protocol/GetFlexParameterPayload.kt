/*
 * Models the getFlexParameter reply as a command name, status text and FlexInfoParams, with a
 * check that tells whether raw JSON carries this command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GetFlexParameterPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: FlexInfoParams? = null,
) {
    companion object {
        const val COMMAND = "getFlexParameter"
        /**
         * Passes COMMAND to isCommand, so a raw JsonObject can be tested without first binding it
         * to this class.
         */
        fun isGetFlexParameter(payload: JsonObject?) =
            isCommand(payload, command = COMMAND)
    }

    override fun toString() = "Payload(command=$command, status=$status, params=$params)"
}
