/*
 * Gson model of a getBatterySavingMode reply body with command, status and BatterySavingParams;
 * the companion check lets callers test a raw JsonObject before deserializing.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GetBatterySavingModePayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: BatterySavingParams? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Delegates to isCommand with the exact literal "getBatterySavingMode"; status and params
         * play no part.
         */
        fun matches(payload: JsonObject): Boolean {
            return isCommand(payload, "getBatterySavingMode")
        }
    }
}
