/*
 * Gson wrapper around the nested "calibration" object.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class CalibrationState(
    @SerializedName("calibration")
    val calibration: Calibration? = null
) {
    /**
     * A missing calibration prints as an empty string.
     */
    override fun toString() = calibration?.toString() ?: ""
}
