/*
 * Gson-mapped params that carry the calibration and googlecast strings as public fields, each null
 * when its JSON key is missing.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class CalibrationParams3(
    @SerializedName("calibration")
    val calibration: String? = null,

    @SerializedName("googlecast")
    val googleCast: String? = null
) {
    override fun toString(): String = "Params(calibration=$calibration, googleCast=$googleCast)"
}
