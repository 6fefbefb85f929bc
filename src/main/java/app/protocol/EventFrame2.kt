/*
 * Binds the JSON "header" and "payload" keys to a header and a ParamsPayload, each null when its
 * key is missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame2(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: ParamsPayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
