/*
 * Pairs a RequestHeader with a SetSmartModePayload under the "header" and "payload" keys, and
 * missing keys leave their fields null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class HeaderFrameC(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetSmartModePayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
