/*
 * Gson model of a setDJPad reply carrying only command and status; Matcher.matches lets a raw
 * JsonObject be tested before it is parsed.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DjPadPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object Matcher {
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "setDJPad")
    }
}
