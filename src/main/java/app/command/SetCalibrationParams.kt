/*
 * Holds calibration params with an optional step, serialized under "step", null by default.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetCalibrationParams(
  @SerializedName("step")
  val step: Int? = null,
)
