/*
 * Pairs a header with a GetCalibrationStatePayload under the header and payload keys, and only
 * payload is readable outside.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ResponseFrame9(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: GetCalibrationStatePayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
