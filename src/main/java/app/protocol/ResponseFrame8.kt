/*
 * Gson-mapped envelope pairing a request header with a set-VA-locale payload; absent keys stay
 * null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ResponseFrame8(
    @SerializedName("header")  val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetVaLocalePayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
