/*
 * Frames a SetGeneralConfigResponse under the JSON key payload beside a private header; a missing
 * key leaves payload null.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import app.broadcast.RequestHeader

data class EventFrame12(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetGeneralConfigResponse? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
