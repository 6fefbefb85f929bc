/*
 * Gson frame that joins a private request header with a public GetLightInfoPayload, each null when
 * its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ResponseFrame13(
    @SerializedName("header")
    private val header: RequestHeader? = null,

    @SerializedName("payload")
    val payload: GetLightInfoPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
