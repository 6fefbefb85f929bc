/*
 * Gson model for a getFeedbackToneConfig message, holding the command name, status and tone
 * parameters, all nullable. CommandMatcher checks a raw JsonObject for that command name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CommandPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: ToneConfigParams? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object CommandMatcher {
        /**
         * Delegates to isCommand with the fixed name "getFeedbackToneConfig", so the check works
         * on raw JSON and never reads this class's command field.
         */
        fun matches(payload: JsonObject): Boolean {
            return isCommand(payload, "getFeedbackToneConfig")
        }
    }
}
