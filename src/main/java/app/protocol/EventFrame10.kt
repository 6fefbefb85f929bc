/*
 * Pairs a header with a MediaSourceStatusPayload under the header and payload keys, and only
 * payload is readable outside.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame10(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: MediaSourceStatusPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
