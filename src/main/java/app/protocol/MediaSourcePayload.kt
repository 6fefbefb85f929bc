/*
 * Maps the "getMediaSourceMetaData" payload. Matcher screens raw JSON first. This type has no
 * isSuccess, and command and status are private, so params is the only field callers can read.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MediaSourcePayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: MetadataParams? = null,
) {
    internal companion object Matcher {
        // True when the JSON payload carries the "getMediaSourceMetaData" command.
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "getMediaSourceMetaData")
    }

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
