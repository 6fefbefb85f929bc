/*
 * Gson-mapped frame that pairs a request header with a SetBluetoothStatusPayload; both fields are
 * private and nullable, so missing JSON keys leave them null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ControlFrame2(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") private val payload: SetBluetoothStatusPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
