/*
 * Gson-mapped reply with an optional error code and calibration data.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetGroupCalibrationStateRsp(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("calibration")
    val calibration: Calibration? = null
)
