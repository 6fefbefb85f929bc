/*
 * Gson model that pairs a request header with a demo-sound payload; either part stays null when
 * the JSON omits it.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class RequestFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: PlayDemoSoundPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
