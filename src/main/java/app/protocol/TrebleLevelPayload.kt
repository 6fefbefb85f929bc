/*
 * Models a getTrebleLevel reply whose params decode into TrebleLevel. The companion matcher checks
 * raw JSON for this command, and isSuccess tells whether status reported success.
 */
package app.protocol

import app.audio.TrebleLevel
import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Typed payload data class for getTrebleLevel command responses.
 */
data class TrebleLevelPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: TrebleLevel? = null,
) {
    companion object TrebleLevelMatcher {
        /**
         * Delegates to isCommand with getTrebleLevel, working on the JsonObject before any typed
         * parsing.
         */
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "getTrebleLevel")
    }

    /**
     * Only the exact lowercase success is true. Null or any other text gives false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    /**
     * Prints Payload in place of the class name, keeping all three fields.
     */
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
