/*
 * Decodes a getWifiCountryCode payload; command and status are private, but params is public so
 * callers can read the CountryCodeParams.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class WifiCountryCodeCommand(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: CountryCodeParams? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Lets a raw JsonObject be checked for getWifiCountryCode before Gson maps it into this
         * class.
         */
        fun matches(payload: JsonObject): Boolean = payload.isCommand("getWifiCountryCode")
    }
}
