/*
 * Gson model of a command/status reply; the companion check lets callers spot
 * setGroupDevicesAction in raw JSON before mapping it.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetGroupDevicesPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    companion object {
        fun isSetGroupDevicesAction(payload: JsonObject) =
            payload.isCommand("setGroupDevicesAction")
    }
}
