/*
 * Gson-mapped reply payload for setUniLightConfig, with a status success check and a companion
 * test that recognises this command in a raw JSON payload.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetUniLightConfigPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null
) {
    /**
     * True only for the exact string success; a null, missing or differently cased status gives
     * false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun isSetUniLightConfigCommand(payload: JsonObject): Boolean =
            payload.isCommand("setUniLightConfig")
    }
}
