/*
 * Gson-mapped envelope pairing a request header with a Q-Symphony info payload; absent keys stay
 * null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame9(
    @SerializedName("header")  val header: RequestHeader? = null,
    @SerializedName("payload") val payload: QSymphonyInfoPayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
