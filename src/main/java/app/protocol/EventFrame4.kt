/*
 * Pairs a request header with an EQ payload for Gson mapping, and either field stays null when its
 * key is missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame4(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: EqPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
