/*
 * Gson model that maps the config JSON key to a UniLightConfig, with a companion check for
 * notifyUniLightConfig events.
 */
package app.notify

import app.broadcast.isEvent
import app.protocol.UniLightConfig
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

public data class UniLightConfigProps(
  @SerializedName("config") public val config: UniLightConfig? = null,
) {
  /**
   * Prints as Props(config=null) when no config was set.
   */
  override fun toString(): String = "Props(config=$config)"

  public companion object {
    /**
     * Whether [payload] is a `notifyUniLightConfig` event.
     */
    public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyUniLightConfig")

  }
}
