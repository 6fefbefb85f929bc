/*
 * Gson maps the getStreamingStatus reply here, and params reuses the GetStreamingStatusRsp bean
 * from another package. matches checks a raw JsonObject through isCommand.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetStreamingStatusRsp

/** Response payload of getStreamingStatus. */
data class StreamingStatusPayload(
	@SerializedName("command") val command: String? = null,
	@SerializedName("status") val status: String? = null,
	@SerializedName("params") val params: GetStreamingStatusRsp? = null
) {
	/**
	 * This is false for a null status, so a reply without a status field counts as unsuccessful.
	 */
	val isSuccess: Boolean get() = "success" == status
	
	companion object {
		fun matches(payload: JsonObject): Boolean = payload.isCommand("getStreamingStatus")
	}

	override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
