/*
 * Pairs a request header with a set-group-EQ payload as one JSON frame; callers can read the
 * payload, but the private header surfaces only through toString.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * 设置组 EQ 帧：header + payload
 */
data class ConfigFrame5(
    @SerializedName("header")
    private val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetGroupEqPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
