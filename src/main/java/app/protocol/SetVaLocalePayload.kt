/*
 * Models a setVALocale reply with private command and status. The companion matcher recognises raw
 * JSON for it, and isSuccess interprets the status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetVaLocalePayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null
) {
    companion object SetVaLocaleMatcher {
        /**
         * The JSON command string is spelled setVALocale, with capital VA, unlike the class name.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "setVALocale")
    }

    /**
     * Exact match on success, so a null status gives false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"
}
