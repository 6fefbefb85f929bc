/*
 * Gson-mapped frame that pairs an optional request header with a GetMediaSourceCodecInfoPayload;
 * only the payload is readable outside the class.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class RequestFrame7(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: GetMediaSourceCodecInfoPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
