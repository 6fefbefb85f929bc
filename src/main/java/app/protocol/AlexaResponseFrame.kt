/*
 * Gson model of a response frame pairing a request header with a DjPadPayload; both fields are
 * private and visible only through toString.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class AlexaResponseFrame(
	@SerializedName("header") private val header: RequestHeader? = null,
	@SerializedName("payload") private val payload: DjPadPayload? = null
) {
	override fun toString(): String {
		return "Frame(header=$header, payload=$payload)"
	}
}
