package app.protocol

import app.audio.RearSpeakerStatus
import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Params bind to RearSpeakerStatus from the audio package; a missing "params" key leaves it null.
 */
data class GetRearSpeakerStatusPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: RearSpeakerStatus? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object GetRearSpeakerStatusMatcher {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("getRearSpeakerStatus")
    }
}
