/*
 * Gson frame that joins a request header with a JoinMultiroomPayload. Both fields are private and
 * default to null when keys are missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame15(
    @SerializedName("header")
    private val header: RequestHeader? = null,

    @SerializedName("payload")
    private val payload: JoinMultiroomPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
