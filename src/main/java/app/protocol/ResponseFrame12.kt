/*
 * Pairs a request header with an exit-Bravonix payload as one JSON frame; both fields are private,
 * so they are visible only through toString.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * 退出 BravoNix 帧：header + payload
 */
data class ResponseFrame12(
    @SerializedName("header")
    private val header: RequestHeader? = null,
    @SerializedName("payload")
    private val payload: ExitBravonixPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
