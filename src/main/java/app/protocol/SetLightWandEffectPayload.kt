/*
 * Models the setLightWandEffect reply as command and status strings, a command test on raw JSON,
 * and a success flag.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetLightWandEffectPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    companion object {
        const val COMMAND = "setLightWandEffect"
        fun isSetLightWandEffect(payload: JsonObject?) = isCommand(payload, command = COMMAND)
    }

    /**
     * Success means status equals "success" exactly; a missing status leaves it false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString() = "Payload(command=$command, status=$status)"
}
