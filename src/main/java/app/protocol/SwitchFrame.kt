/*
 * Pairs a request header with a smart-button payload, and an absent key leaves the matching field
 * null after Gson mapping.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class SwitchFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SmartButtonPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
