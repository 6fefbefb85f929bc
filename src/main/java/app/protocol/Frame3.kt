/*
 * Pairs a request header with a RebootDeviceCommand payload for Gson; either field stays null when
 * its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class Frame3(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: RebootDeviceCommand? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
