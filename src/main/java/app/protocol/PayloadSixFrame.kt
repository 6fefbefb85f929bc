/*
 * Pairs a RequestHeader with a VaAuthPayload under the header and payload keys; toString logs them
 * under a generic Frame label.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class PayloadSixFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: VaAuthPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
