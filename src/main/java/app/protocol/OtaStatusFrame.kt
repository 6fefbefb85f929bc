/*
 * Pairs a RequestHeader with an OtaStatusPayload under the JSON keys header and payload, and
 * either stays null when missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class OtaStatusFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: OtaStatusPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
