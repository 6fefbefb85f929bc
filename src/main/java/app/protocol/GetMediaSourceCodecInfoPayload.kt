/*
 * Models the getMediaSourceCodecInfo response as command, status and CodecParams fields, and adds
 * a check for whether a raw payload belongs to this command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * getMediaSourceCodecInfo response payload
 */
data class GetMediaSourceCodecInfoPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: CodecParams? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Lets a caller test a raw JsonObject before deserializing it into this class, by passing
         * this command name to isCommand.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "getMediaSourceCodecInfo")
    }
}
