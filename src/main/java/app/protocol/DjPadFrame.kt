/*
 * Pairs a RequestHeader with a DJPadPayload under the JSON keys header and payload, and either one
 * stays null when its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class DjPadFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: DJPadPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
