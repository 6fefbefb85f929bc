/*
 * Pairs a request header with a CommandPayload2; only the payload is public, so callers see the
 * header only through toString.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import app.broadcast.RequestHeader

data class ConfigFrame4(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: CommandPayload2? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
