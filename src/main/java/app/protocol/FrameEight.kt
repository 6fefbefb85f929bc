package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * Header plus the setGroupDevicesAction reply payload; either is null when absent.
 */
data class FrameEight(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetGroupDevicesPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
