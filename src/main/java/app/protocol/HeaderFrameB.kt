/*
 * Pairs a RequestHeader with a SetLightColorPickerPayload under the "header" and "payload" keys,
 * and a missing key leaves that field null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class HeaderFrameB(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetLightColorPickerPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
