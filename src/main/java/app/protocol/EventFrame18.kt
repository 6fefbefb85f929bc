/*
 * Gson-mapped frame that pairs an optional request header with a LightInfoPayload; only the
 * payload is readable outside the class.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame18(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: LightInfoPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
