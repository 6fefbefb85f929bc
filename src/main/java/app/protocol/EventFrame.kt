/*
 * Wraps a RequestHeader and an ApReprovisionPayload as one message, and both default to null when
 * absent from the JSON.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: ApReprovisionPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
