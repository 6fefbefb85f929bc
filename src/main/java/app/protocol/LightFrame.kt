/*
 * Holds a header and a CastLedPayload bound from the "header" and "payload" JSON keys; either can
 * be null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class LightFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: CastLedPayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
