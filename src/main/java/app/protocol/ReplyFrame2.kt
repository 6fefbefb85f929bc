/*
 * Gson model of a frame pairing a RequestHeader with a GetGroupDevicesFlagPayload body; absent
 * keys leave fields null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ReplyFrame2(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: GetGroupDevicesFlagPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
