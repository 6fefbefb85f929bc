/*
 * Holds a decoded getAvsInfo payload: a command, a status and nested AvsInfoParams, each nullable,
 * so a missing JSON key leaves its field null.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class AvsInfoCommand(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") private val params: AvsInfoParams? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * All fields are private, so outside code sees them only through toString.
         */
        fun matches(payload: JsonObject): Boolean = payload.isCommand("getAvsInfo")
    }
}
