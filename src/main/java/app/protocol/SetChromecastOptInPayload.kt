/*
 * Gson model of the reply to a Chromecast opt-in change, with a static test on raw JSON for its
 * command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * SetChromecastOptInPayload: 开启和关闭 Google Chromecast
 */
data class SetChromecastOptInPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    /**
     * True only for the exact string success; a null status gives false.
     */
    val isSuccess get() = "success" == status

    companion object {
        fun isSetChromecastOptIn(payload: JsonObject) =
            payload.isCommand("setChromecastOptIn")
    }
}
