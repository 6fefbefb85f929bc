/*
 * Pairs a RequestHeader with a ControlSoundscapeV2Payload under the header and payload JSON keys;
 * either is null if absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame4(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: ControlSoundscapeV2Payload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
