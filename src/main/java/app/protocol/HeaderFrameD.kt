package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * Pairs a request header with a SwitchBravonixStereoChannelPayload under the keys "header" and
 * "payload".
 */
data class HeaderFrameD(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SwitchBravonixStereoChannelPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
