package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

/**
 * Maps a getVALocale reply that holds source and locale strings besides command and status, and
 * offers a raw-JSON test for that command.
 */
data class LocalizedPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("locale") val locale: String? = null,
) {
    /**
     * Every field is printed here, including the private command and status.
     */
    override fun toString(): String =
        "Payload(command=$command, status=$status, source=$source, locale=$locale)"

    companion object {
        fun isVALocaleCommand(payload: JsonObject): Boolean {
            return payload.isCommand("getVALocale")
        }
    }
}
