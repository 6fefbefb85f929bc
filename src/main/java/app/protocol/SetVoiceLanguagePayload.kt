package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Binds the setVoiceLanguage reply as a command name and a status; the companion tests raw JSON
 * for that command before any typed binding.
 */
data class SetVoiceLanguagePayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    /**
     * True only when status equals "success" exactly; null, other casing or any other value counts
     * as failure.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object SetVoiceLanguageMatcher {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("setVoiceLanguage")
    }
}
