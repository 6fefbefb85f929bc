/*
 * Gson model for power_state, plus a companion check for notifyPowerState events.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

public data class PowerStateProps(
  @SerializedName("power_state") private val powerState: String? = null,
) {
  /**
   * powerState is private, so this string, for example Props(powerState=null), shows its value to
   * outside code.
   */
  override fun toString(): String = "Props(powerState=$powerState)"

  public companion object {
    /**
     * Whether [payload] is a `notifyPowerState` event.
     */
    public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyPowerState")

  }
}
