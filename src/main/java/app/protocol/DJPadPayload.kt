/*
 * Gson model of a getDJPad payload with a command, a status string and public DJPadResponse
 * params, plus a companion matcher on the raw JSON command.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand
import com.quavorio.command.one.bean.DJPadResponse

data class DJPadPayload(
	@SerializedName("command") private val command: String? = null,
	@SerializedName("status") private val status: String? = null,
	@SerializedName("params") val params: DJPadResponse? = null
) {
	/**
	 * Exact comparison with "success", so a missing status from the JSON yields false rather than
	 * failing.
	 */
	val isSuccess: Boolean
		get() = "success" == status

	override fun toString(): String {
		return "Payload(command=$command, status=$status, params=$params)"
	}

	companion object DJPadMatcher {
		fun matches(payload: JsonObject): Boolean {
			return payload.isCommand("getDJPad")
		}
	}
}
