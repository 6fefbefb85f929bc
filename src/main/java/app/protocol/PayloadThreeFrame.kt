/*
 * Envelope holding a RequestHeader and a GetLightColorPickerPayload; either is null when its key
 * is missing, and toString hides the class name.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class PayloadThreeFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: GetLightColorPickerPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
