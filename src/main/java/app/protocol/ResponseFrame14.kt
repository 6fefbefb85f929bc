/*
 * Gson frame model holding a private request header and a public CustomerIdPayload; either is null
 * when absent from JSON.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ResponseFrame14(
	@SerializedName("header") private val header: RequestHeader? = null,
	@SerializedName("payload") val payload: CustomerIdPayload? = null
) {
	override fun toString(): String {
		return "Frame(header=$header, payload=$payload)"
	}
}
