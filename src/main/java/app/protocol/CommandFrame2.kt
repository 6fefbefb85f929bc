/*
 * Gson model pairing a RequestHeader with a GetMediaSourceProgressPayload; both are nullable, and
 * toString labels it only as Frame.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class CommandFrame2(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: GetMediaSourceProgressPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
