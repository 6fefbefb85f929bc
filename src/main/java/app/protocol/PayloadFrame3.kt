/*
 * Pairs a RequestHeader with a CommandStatusPayload under the header and payload JSON keys; either
 * is null if absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class PayloadFrame3(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: CommandStatusPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
