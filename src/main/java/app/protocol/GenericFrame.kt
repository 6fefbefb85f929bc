/*
 * Wraps a GetFlexParameterPayload together with its RequestHeader by mapping the JSON keys header
 * and payload, and either part is null when missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * JSON frame with header and payload
 */
data class GenericFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: GetFlexParameterPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
