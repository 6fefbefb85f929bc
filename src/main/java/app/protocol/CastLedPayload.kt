/*
 * Maps the "triggerCastLED" payload. Callers check raw JSON with Matcher, parse it into this type,
 * then read the outcome through isSuccess, since status is private.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CastLedPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
) {
    internal companion object Matcher {
        // True when the JSON payload carries the "triggerCastLED" command.
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "triggerCastLED")
    }

    /**
     * Any status other than exactly "success", including null, counts as failure.
     */
    val isSuccess: Boolean
        get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status)"
}
