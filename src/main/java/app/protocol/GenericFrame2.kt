/*
 * Envelope pairing a RequestHeader with a SetVolumeLevelPayload; either stays null when its JSON
 * key is absent, and toString prints a generic Frame label.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class GenericFrame2(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetVolumeLevelPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
