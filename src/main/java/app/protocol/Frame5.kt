package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * The key names "header" and "payload" must match the incoming JSON exactly.
 */
data class Frame5(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SmartModePayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
