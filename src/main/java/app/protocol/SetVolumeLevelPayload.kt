/*
 * Gson model of a setVolumeLevel reply with command and status; the companion check tests a raw
 * JsonObject via isCommand with "setVolumeLevel".
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetVolumeLevelPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "setVolumeLevel")
    }
}
