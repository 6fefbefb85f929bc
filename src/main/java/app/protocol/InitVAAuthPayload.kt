/*
 * Gson model of an initVAAuth reply holding only command and status; matches screens a raw
 * JsonObject by command name before deserializing.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class InitVAAuthPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null
) {
    /**
     * True only when status equals "success" exactly; null or other casing gives false.
     */
    fun isSuccess(): Boolean = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject): Boolean {
            return isCommand(payload, "initVAAuth")
        }
    }
}
