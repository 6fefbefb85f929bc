/*
 * Models the reply to setGeneralConfig, where Gson fills command and status and matches tests an
 * undecoded JsonObject for that command name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetGeneralConfigResponse(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    /**
     * True only for the exact string success; null or other values give false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("setGeneralConfig")
    }
}
