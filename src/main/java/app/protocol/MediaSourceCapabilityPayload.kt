/*
 * Models a getMediaSourceCapability message whose "params" key deserializes into ControlCapParams,
 * plus a matcher that runs on the raw JsonObject before conversion.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MediaSourceCapabilityPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: ControlCapParams? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Hands the exact name "getMediaSourceCapability" to isCommand.
         */
        fun matches(payload: JsonObject) = payload.isCommand("getMediaSourceCapability")
    }
}
