/*
 * Pairs a RequestHeader with a MediaSourceCapabilityPayload under the keys header and payload, and
 * the header is private, so outside this class only Gson and toString reach it.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class SmartModeFrame(
	@SerializedName("header") private val header: RequestHeader? = null,
	@SerializedName("payload") val payload: MediaSourceCapabilityPayload? = null
) {
	override fun toString(): String {
		return "Frame(header=$header, payload=$payload)"
	}
}
