/*
 * Maps a message's "header" and "payload" keys onto nullable fields; a missing key leaves its
 * field null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

internal data class ModeSettingFrame(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetMediaSourcePayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
