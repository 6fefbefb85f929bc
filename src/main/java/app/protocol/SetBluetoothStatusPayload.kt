/*
 * Gson model of a setBluetoothStatus reply that holds only command and status strings and has no
 * success check.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetBluetoothStatusPayload(
    @SerializedName("command") val command: String? = null,//setBluetoothStatus
    @SerializedName("status") val status: String? = null,
) {
    override fun toString() = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Passes the fixed name setBluetoothStatus to isCommand.
         */
        fun isSetBluetoothStatus(payload: JsonObject?) =
            isCommand(payload, "setBluetoothStatus")
    }
}
