/*
 * Gson model of a frame pairing a RequestHeader with an OtaAccessPointPayload body; absent keys
 * leave fields null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class RequestFrame5(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: OtaAccessPointPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
