/*
 * Models a playGroupDemoSound reply with command and status strings, a command check on raw JSON,
 * and a success flag.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class PlayGroupDemoSoundPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    companion object {
        const val COMMAND = "playGroupDemoSound"
        fun isPlayGroupDemoSound(payload: JsonObject?) =
            isCommand(payload, command = COMMAND)
    }

    /**
     * True only for the exact, case-sensitive status "success"; a null status or any other text
     * gives false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString() = "Payload(command=$command, status=$status)"
}
