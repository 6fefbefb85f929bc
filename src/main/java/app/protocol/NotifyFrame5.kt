/*
 * Gson model of a frame pairing a RequestHeader with a CommandPayload3 body; absent JSON keys
 * leave fields null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class NotifyFrame5(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: CommandPayload3? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
