/*
 * Gson-mapped frame that pairs a request header with a VoiceTonePayload; the header stays private,
 * while the payload is public for callers to read.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class SettingsFrame2(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: VoiceTonePayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
