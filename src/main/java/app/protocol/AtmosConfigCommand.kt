/*
 * Models a Gson-decoded payload holding a command name and a status, and recognises raw JSON
 * payloads for setAtmosConfig.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class AtmosConfigCommand(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Takes the raw JsonObject, so the check can run without first building this class.
         */
        fun matches(payload: JsonObject): Boolean = payload.isCommand("setAtmosConfig")
    }
}
