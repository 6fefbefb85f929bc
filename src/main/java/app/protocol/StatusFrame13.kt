/*
 * Gson model of a frame pairing a RequestHeader with a SetDjEventPayload body; absent keys leave
 * fields null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame13(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetDjEventPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
