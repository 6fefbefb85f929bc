/*
 * Models a getPureVoiceState reply whose params key maps to a PureVoiceState object, next to
 * nullable command and status strings.
 */
package app.protocol

import app.audio.PureVoiceState
import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class PureVoiceStatePayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: PureVoiceState? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Tests a raw JsonObject for the getPureVoiceState command through the shared isCommand
         * helper.
         */
        fun isGetPureVoiceState(payload: JsonObject): Boolean {
            return isCommand(payload, "getPureVoiceState")
        }
    }
}
