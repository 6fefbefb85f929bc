/*
 * Wraps a header and a BatterySavingPayload taken from the JSON keys "header" and "payload";
 * either may be null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class DeviceFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: BatterySavingPayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
