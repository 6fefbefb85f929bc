/*
 * Wraps a SetDevicePropertyPayload and its RequestHeader under the JSON keys header and payload,
 * and either is null if absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * JSON frame with header and payload
 */
data class ValueFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetDevicePropertyPayload? = null
) {
    /**
     * The output begins with Frame rather than ValueFrame, so logs do not name this frame class.
     */
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
