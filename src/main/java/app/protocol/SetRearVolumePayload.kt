/*
 * Gson model of a command/status reply; the companion check matches the command name
 * setRearSpeakerVolume in raw JSON, not the class name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetRearVolumePayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    companion object {
        fun isSetRearSpeakerVolume(payload: JsonObject) =
            payload.isCommand("setRearSpeakerVolume")
    }
}
