/*
 * Gson model of a setLWAAuthCode reply; matches tests a raw JsonObject by command name, and
 * isSuccess reads the parsed status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class LwaAuthPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    /**
     * Case-sensitive: only "success" counts, so a missing status reads as failure.
     */
    val isSuccess: Boolean
        get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object Matcher {
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "setLWAAuthCode")
    }
}
