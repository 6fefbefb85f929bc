/*
 * Decodes a getHistoryOneOSVersion payload carrying a command, a status and OsVersionParams, with
 * every field private and nullable.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class HistoryOneOSVersionCommand(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") private val params: OsVersionParams? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Callers can test a raw JsonObject against this command name before choosing this class
         * to deserialize into.
         */
        fun matches(payload: JsonObject): Boolean = payload.isCommand("getHistoryOneOSVersion")
    }
}
