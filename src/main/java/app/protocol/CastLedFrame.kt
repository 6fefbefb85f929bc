/*
 * Holds one message's header and payload as read from JSON; an absent key leaves the matching
 * field null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

internal data class CastLedFrame(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SwitchSubgroupPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
