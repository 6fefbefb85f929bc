/*
 * Reads the setBravonixBroadcast reply's command and status, and offers a check on raw JSON for
 * that command name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetBravonixBroadcastPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    companion object {
        const val COMMAND = "setBravonixBroadcast"
        fun isSetBravonixBroadcast(payload: JsonObject?) =
            isCommand(payload, command = COMMAND)
    }

    /**
     * Compares status with "success" exactly, so a null or differently cased status yields false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString() = "Payload(command=$command, status=$status)"
}
