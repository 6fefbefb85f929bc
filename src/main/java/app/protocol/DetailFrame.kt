/*
 * Pairs a request header with a Bluetooth configuration payload, and Gson leaves either field null
 * when its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class DetailFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: BluetoothConfigPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
