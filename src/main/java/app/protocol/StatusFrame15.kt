/*
 * Gson frame model of a private request header and a public SmartButtonPayload3, each defaulting
 * to null when missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame15(
	@SerializedName("header") private val header: RequestHeader? = null,
	@SerializedName("payload") val payload: SmartButtonPayload3? = null
) {
	override fun toString(): String {
		return "Frame(header=$header, payload=$payload)"
	}
}
