/*
 * Frames a SetLightWandEffectPayload with its RequestHeader under the JSON keys header and
 * payload, and each is left null when missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * JSON frame with header and payload
 */
data class ResponseFrame2(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetLightWandEffectPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
