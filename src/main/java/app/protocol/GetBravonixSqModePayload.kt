/*
 * Gson-mapped reply payload for the Bravonix SQ mode query, holding the returned
 * BravoNixSqModelResponse in params, a status success check, and a companion command test on raw
 * JSON.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.BravoNixSqModelResponse

data class GetBravonixSqModePayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: BravoNixSqModelResponse? = null
) {
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        fun isGetBravonixSqModeCommand(payload: JsonObject): Boolean =
            payload.isCommand("getBravonixSQMode")
    }
}
