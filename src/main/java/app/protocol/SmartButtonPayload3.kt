/*
 * Gson model of a setSmartButtonConfig reply; matches screens a raw JsonObject by command name,
 * and isSuccess reads the parsed status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SmartButtonPayload3(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    /**
     * A null or differently cased status yields false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object Matcher {
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "setSmartButtonConfig")
    }
}
