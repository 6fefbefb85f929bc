package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * Carries an BravonixInfoPayload; absent JSON keys leave either property null.
 */
data class ModeFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: BravonixInfoPayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
