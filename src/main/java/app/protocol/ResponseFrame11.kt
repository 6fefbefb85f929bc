/*
 * Pairs a RequestHeader with a BassLevelResponse under the JSON keys header and payload; a missing
 * key leaves that part null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ResponseFrame11(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: BassLevelResponse? = null,
) {
    /**
     * Prints both parts under the short label Frame.
     */
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
