/*
 * Maps a command reply whose params decode into AudioSync, and lets callers test a raw JSON
 * payload for the getAudioSync command before decoding it.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand
import com.quavorio.command.one.bean.AudioSync

data class AudioSyncPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: AudioSync? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * The match is left to isCommand on the undecoded JsonObject, so no instance is needed.
         */
        fun isAudioSyncCommand(payload: JsonObject): Boolean {
            return payload.isCommand("getAudioSync")
        }
    }
}
