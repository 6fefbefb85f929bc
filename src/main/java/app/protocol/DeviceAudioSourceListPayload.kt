/*
 * Gson maps the getDeviceAudioSourceList reply here, with AudioSourceInfoParams as its params.
 * Callers can check a raw JsonObject with matches before mapping it.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** Response payload of getDeviceAudioSourceList. */
data class DeviceAudioSourceListPayload(
	@SerializedName("command") val command: String? = null,
	@SerializedName("status") val status: String? = null,
	@SerializedName("params") val params: AudioSourceInfoParams? = null
) {
	companion object {
		fun matches(payload: JsonObject): Boolean = payload.isCommand("getDeviceAudioSourceList")
	}
	
	/**
	 * A null or misspelled status reads as false, so callers should test this before relying on
	 * params.
	 */
	val isSuccess: Boolean get() = "success" == status

	override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
