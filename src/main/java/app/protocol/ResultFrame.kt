/*
 * Frames a SetCastGroupResponse under the key payload with a private request header, so callers
 * can read only the payload.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import app.broadcast.RequestHeader

data class ResultFrame(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetCastGroupResponse? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
