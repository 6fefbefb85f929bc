/*
 * Holds the params block of a calibration message by mapping the JSON key calibration to a
 * nullable Calibration object.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.Calibration

/**
 * 校准参数
 */
data class CalibrationParams2(
    @SerializedName("calibration")
    val calibration: Calibration? = null
) {
    override fun toString(): String = "Params(calibration=$calibration)"
}
