/*
 * Gson model of a getSmartMode payload with command, status and GetSmartModeRsp params, and a
 * companion matcher that checks a raw JsonObject's command.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand
import com.quavorio.command.one.bean.GetSmartModeRsp

data class SmartModePayload(
	@SerializedName("command") private val command: String? = null,
	@SerializedName("status") private val status: String? = null,
	@SerializedName("params") val params: GetSmartModeRsp? = null
) {
	/**
	 * Holds only for the exact status "success"; null or any other string gives false.
	 */
	val isSuccess: Boolean
		get() = "success" == status

	override fun toString(): String {
		return "Payload(command=$command, status=$status, params=$params)"
	}

	companion object SmartModeMatcher {
		fun matches(payload: JsonObject): Boolean {
			return payload.isCommand("getSmartMode")
		}
	}
}
