/*
 * Wraps a RequestHeader and a CommandPayload under the "header" and "payload" keys, and either one
 * stays null when its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class HeaderFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: CommandPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
