/*
 * Holds the CBLLogout reply, which has a command and status but no params. isSuccess needs status
 * to equal exactly "success", so a null status counts as failure.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CBLLogoutPayload(
	@SerializedName("command") val command: String? = null,
	@SerializedName("status") val status: String? = null
) {
	companion object {
		fun matches(payload: JsonObject): Boolean = payload.isCommand("CBLLogout")
	}
	
	val isSuccess: Boolean get() = "success" == status

	override fun toString(): String = "Payload(command=$command, status=$status)"
}
