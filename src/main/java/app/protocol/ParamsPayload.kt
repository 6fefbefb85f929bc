/*
 * Gson model of a payload carrying command, status and a nested StatusParams2; the companion
 * checks whether a raw JSON payload is a getVoiceRequestEndTone command.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class ParamsPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: StatusParams2? = null
) {
    /**
     * Only the exact, case-sensitive string success counts; a null status gives false, whatever
     * params holds.
     */
    fun isSuccess(): Boolean {
        return "success" == status
    }

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        fun matchesVoiceRequestEndTone(payload: JsonObject): Boolean =
            payload.isCommand("getVoiceRequestEndTone")
    }
}
