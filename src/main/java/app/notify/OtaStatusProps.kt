/*
 * Gson model for the ota_status JSON key, with a companion check for notifyOtaStatus events.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.OtaStatus

public data class OtaStatusProps(
  @SerializedName("ota_status") public val otaStatus: OtaStatus? = null,
) {
  /**
   * Gives Props(otaStatus=null) for a default instance instead of the form the data class would
   * generate.
   */
  override fun toString(): String = "Props(otaStatus=$otaStatus)"

  public companion object {
    /**
     * Whether [payload] is a `notifyOtaStatus` event.
     */
    public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyOtaStatus")

  }
}
