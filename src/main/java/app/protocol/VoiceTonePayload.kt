/*
 * Models the reply to getVoiceRequestStartTone: matches selects it by command and isSuccess reads
 * its status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class VoiceTonePayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: Params? = null
) {
    /**
     * Only the exact string success counts, and a null status is a failure.
     */
    fun isSuccess(): Boolean = status == "success"

    companion object {
        /**
         * Works on the raw JsonObject, so this check can run before the params are parsed.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("getVoiceRequestStartTone")
    }
}
