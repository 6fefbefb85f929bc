/*
 * Pairs a request header with a party-sound payload for Gson, and a missing header or payload key
 * leaves that field null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ResponseFrame4(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: PartySoundPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
