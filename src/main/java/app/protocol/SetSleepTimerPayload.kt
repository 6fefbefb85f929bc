/*
 * Models a setSleepTimer payload with a nullable command name and status string.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetSleepTimerPayload(
    @SerializedName("command")
    val command: String? = null,

    @SerializedName("status")
    val status: String? = null
) {
    /**
     * True only when status equals "success" exactly, and a null status gives false.
     */
    val isSuccess: Boolean get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Tests a raw JsonObject through isCommand against the name setSleepTimer.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "setSleepTimer")
    }
}
