package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

/**
 * Holds only the `notifyEQList` matcher; the object keeps no state.
 */
public object EqListNotify {
  /**
   * Whether [payload] is a `notifyEQList` event.
   */
  public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyEQList")

}
