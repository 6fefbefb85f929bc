/*
 * Pairs a request header with a device-information payload, and Gson leaves either field null when
 * its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class QueryFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: DeviceInfoPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
