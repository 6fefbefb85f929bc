/*
 * Wraps a header and a SubwooferStatePayload from the "header" and "payload" JSON keys, each
 * nullable.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ReportFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SubwooferStatePayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
