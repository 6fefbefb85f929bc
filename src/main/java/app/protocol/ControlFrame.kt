/*
 * Pairs a RequestHeader with a CBLLogoutPayload under the JSON keys header and payload, and either
 * one stays null when its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * JSON frame with header and payload
 */
data class ControlFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: CBLLogoutPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
