/*
 * Gson-mapped envelope pairing a request header with a treble-level payload; absent keys stay
 * null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame5(
    @SerializedName("header")  val header: RequestHeader? = null,
    @SerializedName("payload") val payload: TrebleLevelPayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
