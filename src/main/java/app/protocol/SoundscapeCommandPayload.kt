/*
 * Gson model for a getSoundscapeV2State message, holding the command, status and a nested
 * GetSoundscapeV2StateResponse under "params". CommandMatcher recognises the raw JSON, and
 * isSuccess reads the status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse

data class SoundscapeCommandPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: GetSoundscapeV2StateResponse? = null
) {
    /**
     * True only when status is exactly "success"; params may still be null even then.
     */
    fun isSuccess(): Boolean = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object CommandMatcher {
        fun matches(payload: JsonObject): Boolean {
            // Uses the fixed name "getSoundscapeV2State" and checks the raw object without
            // deserialising params.
            return isCommand(payload, "getSoundscapeV2State")
        }
    }
}
