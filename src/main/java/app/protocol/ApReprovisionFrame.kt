/*
 * Maps a message with "header" and "payload" keys into one object; a key the JSON lacks leaves its
 * field null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

internal data class ApReprovisionFrame(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: CancelCalibrationPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
