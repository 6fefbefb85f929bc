/*
 * Models a getSysSetting reply whose params key maps to a Params2 object, beside nullable command
 * and status strings.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SysSettingPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: Params2? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Tests a raw JsonObject for getSysSetting by passing that literal to isCommand.
         */
        fun isGetSysSetting(payload: JsonObject): Boolean {
            return isCommand(payload, "getSysSetting")
        }
    }
}
