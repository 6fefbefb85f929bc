/*
 * Frames a StatusPayload with a request header; callers read the payload, for instance its
 * isSuccess flag, while the header stays private.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import app.broadcast.RequestHeader

data class StatusFrame9(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: StatusPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
