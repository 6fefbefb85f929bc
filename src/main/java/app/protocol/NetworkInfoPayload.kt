/*
 * Binds a getNetworkInfo reply whose network details arrive as NetworkInfoParams under the params
 * key, next to the command and status strings.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class NetworkInfoPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: NetworkInfoParams? = null,
) {
    companion object {
        /**
         * Lets a caller choose this type from the raw JsonObject before deserializing, through the
         * shared isCommand extension.
         */
        fun isNetworkInfo(payload: JsonObject): Boolean =
            payload.isCommand("getNetworkInfo")
    }

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
