/*
 * Gson-mapped frame that pairs an optional request header with a SwitchStereoChannelPayload; only
 * the payload is readable outside the class.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame17(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SwitchStereoChannelPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
