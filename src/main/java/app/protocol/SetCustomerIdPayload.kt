/*
 * Binds a setCustomerID reply that carries only command and status, with no params object, and
 * logs both under a generic Payload label.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetCustomerIdPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
) {
    companion object {
        /**
         * Passes the literal setCustomerID, uppercase ID included, to the shared isCommand check
         * on the raw JsonObject.
         */
        fun isSetCustomerId(payload: JsonObject): Boolean {
            return payload.isCommand("setCustomerID")
        }
    }

    override fun toString(): String = "Payload(command=$command, status=$status)"
}
