/*
 * Gson frame model carrying a private request header and a public GroupInfoPayload, with both
 * fields defaulting to null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class EventFrame16(
	@SerializedName("header") private val header: RequestHeader? = null,
	@SerializedName("payload") val payload: GroupInfoPayload? = null
) {
	override fun toString(): String {
		return "Frame(header=$header, payload=$payload)"
	}
}
