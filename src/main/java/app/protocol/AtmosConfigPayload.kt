/*
 * Models a getAtmosConfig message, mapping the JSON keys "command", "status" and "params" through
 * Gson, with a matches check that runs on the raw JsonObject before it is deserialized.
 */
package app.protocol

import app.audio.AtmosConfig
import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class AtmosConfigPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: AtmosConfig? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Passes the exact name "getAtmosConfig" to isCommand on the raw object.
         */
        fun matches(payload: JsonObject) = payload.isCommand("getAtmosConfig")
    }
}
