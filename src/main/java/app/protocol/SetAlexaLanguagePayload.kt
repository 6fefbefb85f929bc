/*
 * Gson model of a setAlexaLanguage reply that holds only command and status strings and has no
 * success check.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetAlexaLanguagePayload(
    @SerializedName("command") val command: String? = null,//setAlexaLanguage
    @SerializedName("status") val status: String? = null,
) {

    override fun toString() = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Passes the fixed name setAlexaLanguage to isCommand.
         */
        fun isSetAlexaLanguage(payload: JsonObject?) = isCommand(payload, "setAlexaLanguage")
    }
}
