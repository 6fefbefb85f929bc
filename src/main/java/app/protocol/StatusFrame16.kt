/*
 * Gson envelope of a RequestHeader and a SoundscapeV2ConfigPayload; either is null when its JSON
 * key is missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame16(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SoundscapeV2ConfigPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
