package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Binds the setProdSetting reply as a command name and a status; its companion passes
 * "setProdSetting" to isCommand on a raw JsonObject.
 */
data class SetProdSettingPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    /**
     * A case-sensitive comparison: only the string "success" gives true, and a missing status
     * gives false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object SetProdSettingMatcher {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("setProdSetting")
    }
}
