/*
 * Gson model of a frame that pairs a request header with a FeedbackTonePayload; either field stays
 * null when missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class DeviceFrame2 (
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: FeedbackTonePayload? = null
) {
    /**
     * Prints the label Frame rather than the class name.
     */
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
