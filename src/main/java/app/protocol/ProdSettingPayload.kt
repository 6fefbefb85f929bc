/*
 * Maps the "getProdSetting" reply, whose "params" parse into ProdSettingResponse with String for
 * both type arguments. Matcher screens raw JSON, and isSuccess reports the status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.ProdSettingResponse

data class ProdSettingPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: ProdSettingResponse<String, String>? = null,
) {
    internal companion object Matcher {
        // True when the JSON payload carries the "getProdSetting" command.
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "getProdSetting")
    }

    /**
     * Only the exact string "success" returns true; a null status returns false.
     */
    val isSuccess: Boolean
        get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
