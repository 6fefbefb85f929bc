/*
 * Pairs a RequestHeader with a FeatureSupportPayload under the JSON keys header and payload, and
 * either one stays null when its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class FeatureSupportFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: FeatureSupportPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
