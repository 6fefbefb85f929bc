/*
 * Pairs a RequestHeader with a GroupParameterPayload under the header and payload JSON keys;
 * either is null if missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ResponseFrame7(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: GroupParameterPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
