/*
 * Maps a setAutoPowerOffTimer reply that carries only a command and a status, with a raw-JSON
 * check for that command.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class AutoPowerOffPayload2(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null
) {
    /**
     * Only the exact string success counts; null or any other status, including other casing,
     * gives false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun isAutoPowerOffTimerCommand(payload: JsonObject): Boolean {
            return payload.isCommand("setAutoPowerOffTimer")
        }
    }
}
