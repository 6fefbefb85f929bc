/*
 * Pairs a RequestHeader with a SetDebugModePayload under the "header" and "payload" keys, and a
 * missing key leaves its field null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class HeaderFrameA(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetDebugModePayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
