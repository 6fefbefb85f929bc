/*
 * Gson envelope pairing a RequestHeader with a ResetLightPatternColorPayload; each is null when
 * its key is missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class RawFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: ResetLightPatternColorPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
