/*
 * Frames a SetPureVoiceStateResponse with its request header; both fields are private, so toString
 * is the only way outside code sees either.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import app.broadcast.RequestHeader

data class ErrorFrame(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") private val payload: SetPureVoiceStateResponse? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
