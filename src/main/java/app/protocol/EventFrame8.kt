/*
 * Pairs a RequestHeader with a VolumeLevelPayload under the header and payload JSON keys; either
 * stays null if missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame8(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: VolumeLevelPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
