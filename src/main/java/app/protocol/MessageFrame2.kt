/*
 * Pairs a header with a DebugModePayload under the header and payload keys. Only payload is
 * public, and either may be null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class MessageFrame2(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: DebugModePayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
