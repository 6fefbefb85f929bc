/*
 * Gson-mapped reply payload for setPersonalListeningMode with a companion command test on raw
 * JSON; it offers no success check, so its private status is seen only through toString.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetPersonalListeningModePayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun isSetPersonalListeningModeCommand(payload: JsonObject): Boolean =
            payload.isCommand("setPersonalListeningMode")
    }
}
