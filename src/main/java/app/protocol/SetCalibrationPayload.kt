/*
 * Binds the setCalibration reply as a command name and a status; the companion tests a raw
 * JsonObject for that command through isCommand.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetCalibrationPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    /**
     * Matches "success" exactly, so "Success", an empty string or null all read as failure.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object SetCalibrationMatcher {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("setCalibration")
    }
}
