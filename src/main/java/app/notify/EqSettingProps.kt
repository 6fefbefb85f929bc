/*
 * Gson model for the eq_setting JSON key, with a companion check for notifyEQ events.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.EQSetting

public data class EqSettingProps(
  @SerializedName("eq_setting") public val eqSetting: EQSetting? = null,
) {
  /**
   * Prints as Props(eqSetting=...) rather than with the data class name.
   */
  override fun toString(): String = "Props(eqSetting=$eqSetting)"

  public companion object {
    /**
     * Whether [payload] is a `notifyEQ` event.
     */
    public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyEQ")

  }
}
