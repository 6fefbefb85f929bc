/*
 * Models a getSubwooferState response, where Gson maps params straight into SubwooferState from
 * the audio package. isSuccess checks the status, and matches recognizes raw JSON for this
 * command.
 */
package app.protocol

import app.audio.SubwooferState
import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Payload for getSubwooferState response.
 */
data class SubwooferStatePayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: SubwooferState? = null,
) {
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    /**
     * The matched command name is getSubwooferState, which differs from the class name.
     */
    companion object {
        /**
         * Check if this payload is a getSubwooferState response.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("getSubwooferState")
    }
}
