package app.protocol

import com.google.gson.annotations.SerializedName
import app.broadcast.RequestHeader

/**
 * Wraps a ConnectBravonixBroadcastResponse; the header is private and unreadable by callers.
 */
data class QueryFrame3(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: ConnectBravonixBroadcastResponse? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
