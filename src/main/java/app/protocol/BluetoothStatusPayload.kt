/*
 * Gson maps a getBluetoothStatus reply into this class, and every field defaults to null, so a key
 * missing from the JSON stays null. matches passes the command name to isCommand to test a raw
 * JsonObject.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** Response payload of getBluetoothStatus. */
data class BluetoothStatusPayload(
	@SerializedName("command") val command: String? = null,
	@SerializedName("status") val status: String? = null,
	@SerializedName("params") val params: BluetoothStatusParams? = null
) {
	companion object {
		fun matches(payload: JsonObject): Boolean = payload.isCommand("getBluetoothStatus")
	}

	override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
