/*
 * Gson model that maps the JSON key calibration to a nullable Calibration.
 */
package app.notify

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.Calibration

public data class CalibrationProps(
  @SerializedName("calibration") public val calibration: Calibration? = null,
) {
  /**
   * Prints as Props(calibration=null), not with the data class name.
   */
  override fun toString(): String = "Props(calibration=$calibration)"

  public companion object
}
