/*
 * Pairs a header with a DevicePropertyPayload under the header and payload keys. Both are private,
 * so outside code sees them through toString.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class RequestFrame3(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") private val payload: DevicePropertyPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
