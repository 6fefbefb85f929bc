/*
 * Maps the "getDeviceBravonixBroadcastInfo" reply. Command and status stay private, while the
 * "params" object is public for callers to read. Matcher screens raw JSON, and isSuccess reports
 * the status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetDeviceBravonixBroadcastInfoResponse

data class BravonixInfoPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: GetDeviceBravonixBroadcastInfoResponse? = null,
) {
    internal companion object Matcher {
        // True when the JSON payload carries the "getDeviceBravonixBroadcastInfo" command.
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "getDeviceBravonixBroadcastInfo")
    }

    /**
     * A null status, or one with different casing, yields false.
     */
    val isSuccess: Boolean
        get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
