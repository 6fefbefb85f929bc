/*
 * Gson-mapped frame that pairs a request header with a SetAlexaLanguagePayload; both fields are
 * private and nullable, so missing JSON keys leave them null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame6(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") private val payload: SetAlexaLanguagePayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
