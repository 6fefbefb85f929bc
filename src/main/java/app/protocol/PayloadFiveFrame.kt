/*
 * Envelope binding the header and payload keys to RequestHeader and SmartButtonPayload2; toString
 * prints a generic Frame label, not the class name.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class PayloadFiveFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SmartButtonPayload2? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
