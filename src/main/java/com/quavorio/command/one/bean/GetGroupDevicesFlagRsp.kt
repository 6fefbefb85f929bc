/*
 * Gson-mapped response whose string flags are read as booleans by exact comparison with "1" or
 * "0".
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetGroupDevicesFlagRsp(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("calibration")
    val calibration: String? = null,

    @SerializedName("googlecast")
    val googleCast: String? = null

) : Serializable {

    val needCalibration: Boolean
        get() = "1" == calibration

    val needGoogleCast: Boolean
        get() = "1" == googleCast

    /**
     * A null or any value other than "0" gives false, so needGoogleCast and googleCastEnabled can
     * both be false.
     */
    val googleCastEnabled: Boolean
        get() = "0" == googleCast

    override fun toString(): String {
        return "errorCode[$errorCode] calibration[$calibration] googleCast[$googleCast]"
    }
}
