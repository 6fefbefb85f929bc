/*
 * Gson model of the reply to setVoiceRequestStartTone, with a static check on raw JSON for that
 * command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetVoiceTonePayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    /**
     * Exact, case-sensitive match; a null status gives false.
     */
    val isSuccess get() = "success" == status

    companion object {
        fun isSetVoiceRequestStartTone(payload: JsonObject) =
            payload.isCommand("setVoiceRequestStartTone")
    }
}
