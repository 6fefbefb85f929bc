/*
 * Models a setPowerState reply holding command and status. It has no isSuccess, so callers see
 * status through toString.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetPowerStatePayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null
) {
    companion object SetPowerStateMatcher {
        /**
         * Passes setPowerState to isCommand to decide whether raw JSON belongs to this type.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "setPowerState")
    }

    override fun toString(): String = "Payload(command=$command, status=$status)"
}
