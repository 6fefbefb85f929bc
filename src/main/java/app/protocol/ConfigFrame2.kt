/*
 * Gson model pairing a RequestHeader with a SetUniLightConfigPayload; both are nullable, and
 * toString labels it only as Frame.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ConfigFrame2(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetUniLightConfigPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
