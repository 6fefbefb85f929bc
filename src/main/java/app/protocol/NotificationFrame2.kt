/*
 * Gson frame that joins a private request header with a public RequestLwaLogoutPayload, each null
 * when its JSON key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class NotificationFrame2(
    @SerializedName("header")
    private val header: RequestHeader? = null,

    @SerializedName("payload")
    val payload: RequestLwaLogoutPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
