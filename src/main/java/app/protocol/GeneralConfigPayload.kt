/*
 * Gson-mapped reply payload for getGeneralConfig, carrying the returned GeneralConfig in params, a
 * status success check, and a companion test that recognises this command in raw JSON.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GeneralConfig

data class GeneralConfigPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: GeneralConfig? = null
) {
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        fun isGeneralConfigCommand(payload: JsonObject): Boolean =
            payload.isCommand("getGeneralConfig")
    }
}
