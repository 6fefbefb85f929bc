package protocol

import app.broadcast.RequestHeader
import app.protocol.UniLightSpecPayload
import com.google.gson.annotations.SerializedName

/**
 * Header plus the UniLight spec reply payload; either is null when absent.
 */
data class ResponseFrame17(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: UniLightSpecPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
