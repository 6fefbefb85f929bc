/*
 * Gson model of a skipDemoSound reply holding only command and status, recognised on raw JSON
 * through Matcher.matches.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SkipDemoSoundPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    /**
     * Exact, case-sensitive match on "success"; a null status gives false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object Matcher {
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "skipDemoSound")
    }
}
