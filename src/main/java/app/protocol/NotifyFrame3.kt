/*
 * Frames a SetVoiceRequestEndToneResponse with a request header; callers read the payload directly
 * but see the header only in toString.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import app.broadcast.RequestHeader

data class NotifyFrame3(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetVoiceRequestEndToneResponse? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
