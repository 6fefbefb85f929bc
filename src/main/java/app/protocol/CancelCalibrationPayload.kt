/*
 * Models the JSON payload of a cancelCalibration response, which Gson fills from its command and
 * status keys. It adds a success check and a matcher that recognizes such payloads in raw JSON.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Payload for cancelCalibration response.
 */
data class CancelCalibrationPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
) {
    /**
     * Only an exact, case-sensitive "success" counts, so a missing or null status gives false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Check if this payload is a cancelCalibration response.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("cancelCalibration")
    }
}
