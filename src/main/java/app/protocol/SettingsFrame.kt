/*
 * Binds the "header" and "payload" JSON keys to a header and a GetBravoNixGroupParameterPayload,
 * each null when absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class SettingsFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: GetBravoNixGroupParameterPayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
