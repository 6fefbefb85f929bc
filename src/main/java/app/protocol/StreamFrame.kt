/*
 * Gson model that pairs a request header with an app-controller payload; either part stays null
 * when the JSON omits it.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StreamFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SendAppControllerPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
