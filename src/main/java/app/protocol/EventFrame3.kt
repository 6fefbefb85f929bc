/*
 * Holds a parsed header and payload. Both are private, so outside code sees them only through
 * toString.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

internal data class EventFrame3(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") private val payload: SetTrebleLevelPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
