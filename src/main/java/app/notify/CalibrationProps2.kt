/*
 * Holds an optional Calibration that Gson reads from the "calibration" key, plus a check that a
 * raw JSON object is the notifyCalibrationState event.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.Calibration

data class CalibrationProps2(
    @SerializedName("calibration")
    val calibration: Calibration? = null
) {
    companion object {
        fun isCalibrationStateNotification(payload: JsonObject): Boolean =
            payload.isEvent("notifyCalibrationState")
    }
}
