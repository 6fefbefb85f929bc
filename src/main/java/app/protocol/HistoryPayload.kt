/*
 * Models the reply to clearHistoryOneOsVersion, holding only its command and status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class HistoryPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    companion object {
        /**
         * Chooses this model by command name on the raw JsonObject; unlike the tone payloads it
         * offers no success check.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("clearHistoryOneOsVersion")
    }
}
