/*
 * Gson frame model holding a private request header and a public ParamsPayload, both null when
 * missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ParamsFrame(
	@SerializedName("header") private val header: RequestHeader? = null,
	@SerializedName("payload") val payload: ParamsPayload? = null
) {
	override fun toString(): String {
		return "Frame(header=$header, payload=$payload)"
	}
}
