/*
 * Models a setWifiCountryCode payload carrying only a nullable command name and status, with no
 * success flag.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetWifiCountryCodePayload(
    @SerializedName("command")
    val command: String? = null,

    @SerializedName("status")
    val status: String? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Tests a raw JsonObject through isCommand against the name setWifiCountryCode.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "setWifiCountryCode")
    }
}
