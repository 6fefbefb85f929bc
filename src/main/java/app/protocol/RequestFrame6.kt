/*
 * Gson frame model with a private request header and a public LwaAuthPayload; missing JSON keys
 * leave them null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class RequestFrame6(
	@SerializedName("header") private val header: RequestHeader? = null,
	@SerializedName("payload") val payload: LwaAuthPayload? = null
) {
	override fun toString(): String {
		return "Frame(header=$header, payload=$payload)"
	}
}
