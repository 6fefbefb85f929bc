/*
 * Gson binding for the getCalibrationRoomState reply: command, status and state params, plus a
 * command test on raw JSON.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CalibrationRoomPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status")  val status: String? = null,
    @SerializedName("params")  val params: StateParams? = null,
) {
    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Uses isCommand to check a raw JsonObject for getCalibrationRoomState without binding it
         * to this class.
         */
        fun matches(payload: JsonObject) =
            payload.isCommand("getCalibrationRoomState")
    }
}
