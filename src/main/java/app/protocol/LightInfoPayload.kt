/*
 * Gson model for a setLightInfo message that holds only the command and status strings.
 * CommandMatcher recognises raw JSON for it, and isSuccess reads the status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class LightInfoPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * Exact, case-sensitive comparison, so a missing status or any other spelling counts as
     * failure.
     */
    fun isSuccess(): Boolean = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object CommandMatcher {
        fun matches(payload: JsonObject): Boolean {
            return isCommand(payload, "setLightInfo")
        }
    }
}
