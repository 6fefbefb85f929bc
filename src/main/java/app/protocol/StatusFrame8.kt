/*
 * Pairs a request header with a MultiroomInfoPayload for Gson; an absent key leaves the matching
 * field null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame8(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: MultiroomInfoPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
