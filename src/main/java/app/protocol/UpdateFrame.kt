/*
 * Gson model pairing a RequestHeader with a CblStatusPayload; both are nullable, and toString
 * labels it only as Frame.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class UpdateFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: CblStatusPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
