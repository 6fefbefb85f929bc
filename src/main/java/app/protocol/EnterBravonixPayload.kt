/*
 * Gson model of a command/status reply, with a static check that a raw JSON object carries the
 * enterBravonix command before it is mapped.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * EnterBravonixPayload 进入 BravoNix 模式负载
 */
data class EnterBravonixPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    companion object {
        fun isEnterBravonix(payload: JsonObject) =
            payload.isCommand("enterBravonix")
    }
}
