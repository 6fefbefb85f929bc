/*
 * Pairs a request header with an AtmosConfigCommand payload for Gson; a missing "header" or
 * "payload" key leaves that field null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class LegacyFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: AtmosConfigCommand? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
