/*
 * Gson frame model wrapping a private request header and a public LogoutVaPayload; absent JSON
 * fields stay null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class FirmwareFrame(
	@SerializedName("header") private val header: RequestHeader? = null,
	@SerializedName("payload") val payload: LogoutVaPayload? = null
) {
	override fun toString(): String {
		return "Frame(header=$header, payload=$payload)"
	}
}
