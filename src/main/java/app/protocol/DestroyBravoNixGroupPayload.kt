/*
 * Binds the reply to the destroyBravoNixGroup command, which carries only a command name and a
 * status string; the companion checks a raw JsonObject for that command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DestroyBravoNixGroupPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    /**
     * True only for the exact, case-sensitive string "success"; a null or any other status gives
     * false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object DestroyBravoNixGroupMatcher {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("destroyBravoNixGroup")
    }
}
