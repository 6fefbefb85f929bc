/*
 * Gson model of a frame that pairs a request header with a history payload.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class AlexaFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: HistoryPayload? = null
) {
    /**
     * Prints the label Frame rather than the class name.
     */
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
