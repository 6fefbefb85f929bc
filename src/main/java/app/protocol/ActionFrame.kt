/*
 * Gson model of a frame pairing a RequestHeader with a SetIrLearnPayload body; absent JSON keys
 * leave fields null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ActionFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetIrLearnPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
