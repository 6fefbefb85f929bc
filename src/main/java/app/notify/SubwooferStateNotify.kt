package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

/**
 * Holds only the `notifySubwooferState` matcher; the object keeps no state.
 */
public object SubwooferStateNotify {
  /**
   * Whether [payload] is a `notifySubwooferState` event.
   */
  public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifySubwooferState")

}
