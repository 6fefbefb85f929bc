/*
 * Gson model of a command reply with command, status and Chromecast params, plus a static test
 * that spots this command in raw JSON before it is mapped.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * CommandPayload2: 命令类
 */
data class CommandPayload2(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: ChromeCastParams? = null
) {
    /**
     * Exact, case-sensitive match, so a null or other status gives false.
     */
    val isSuccess get() = "success" == status

    companion object {
        fun isGetChromecastOptIn(payload: JsonObject) =
            payload.isCommand("getChromecastOptIn")
    }
}
