/*
 * Gson model of a Bluetooth configuration payload with command and status fields; the companion
 * checks whether a raw JSON payload is a setBluetoothConfig command.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class BluetoothConfigPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * Exact, case-sensitive match on the string success; a null or absent status gives false.
     */
    fun isSuccess(): Boolean {
        return "success" == status
    }

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matchesBluetoothConfig(payload: JsonObject): Boolean =
            payload.isCommand("setBluetoothConfig")
    }
}
