/*
 * Gson model of a getBatteryStatus payload holding the command name, a status string and battery
 * params, with a companion matcher that tests a raw JsonObject's command.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand
import com.quavorio.command.one.bean.BatteryStatusResponse

data class BatteryStatusPayload(
	@SerializedName("command") private val command: String? = null,
	@SerializedName("status") private val status: String? = null,
	@SerializedName("params") val params: BatteryStatusResponse? = null
) {
	/**
	 * True only when status equals "success" exactly; a null status or any other text, including a
	 * case variant, gives false.
	 */
	val isSuccess: Boolean
		get() = "success" == status

	override fun toString(): String {
		return "Payload(command=$command, status=$status, params=$params)"
	}

	companion object BatteryStatusMatcher {
		fun matches(payload: JsonObject): Boolean {
			return payload.isCommand("getBatteryStatus")
		}
	}
}
