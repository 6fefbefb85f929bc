/*
 * Binds a getGroupCalibrationState reply, with calibration details nested as CalibrationParams2
 * under the params key; a caller tests the raw JsonObject first and then reads isSuccess.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GroupCalibrationPayload2(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: CalibrationParams2? = null,
) {
    companion object {
        fun isGroupCalibrationState(payload: JsonObject): Boolean =
            payload.isCommand("getGroupCalibrationState")
    }

    /**
     * The match is exact and case-sensitive, so a null status or "SUCCESS" counts as failure.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
