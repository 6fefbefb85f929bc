/*
 * Gson envelope of a RequestHeader and a BluetoothConfigPayload2; toString prints the shared
 * Frame(...) label, not the class name.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ResponseFrame15(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: BluetoothConfigPayload2? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
