/*
 * Couples a RequestHeader with a StreamingStatusPayload read from the JSON keys header and
 * payload, and either is null if its key is missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * JSON frame with header and payload
 */
data class PayloadFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: StreamingStatusPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
