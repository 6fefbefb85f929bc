/*
 * Gson model that pairs a request header with a device audio-source-list payload; either part
 * stays null when the JSON omits it.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class PacketFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: DeviceAudioSourceListPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
