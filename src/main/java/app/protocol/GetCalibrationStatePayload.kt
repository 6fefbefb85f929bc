/*
 * Binds the getCalibrationState reply, whose "params" object maps to CalibrationParams; any
 * missing key leaves its field null.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GetCalibrationStatePayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: CalibrationParams? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    /**
     * Takes the raw JsonObject and passes "getCalibrationState" to isCommand, so a payload can be
     * tested before it is bound to this class.
     */
    companion object GetCalibrationStateMatcher {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("getCalibrationState")
    }
}
