/*
 * Envelope for an InitVAAuthPayload plus its RequestHeader, both nullable so a frame lacking
 * either key still deserializes without error.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class PayloadSevenFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: InitVAAuthPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
