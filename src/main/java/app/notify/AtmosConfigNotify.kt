/*
 * Tells whether a Gson JSON object is a notifyAtmosConfig event, using isEvent.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject

/**
 * Recognizes `notifyAtmosConfig` events.
 */
public object AtmosConfigNotify {
  public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyAtmosConfig")

}
