/*
 * Pairs a RequestHeader with a VaAuthStatusPayload under the JSON keys header and payload, and
 * either stays null when absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class VaAuthStatusFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: VaAuthStatusPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
