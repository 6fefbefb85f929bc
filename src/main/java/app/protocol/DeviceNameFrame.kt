/*
 * Gson model pairing a request header with a device-name payload, either null if absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class DeviceNameFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: DeviceNamePayload2? = null
)
