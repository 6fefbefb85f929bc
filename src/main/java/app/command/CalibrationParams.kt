package app.command

import com.google.gson.annotations.SerializedName

/**
 * The calibration step to run, sent as "step".
 */
data class CalibrationParams(
    @SerializedName("step")
    val step: Int?,
)
