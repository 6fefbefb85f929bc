/*
 * Bundles the notifyMediaSourceStatus event check with the nested Envelope type for its
 * MediaSourceStatus payload, so the matcher and the message type for that event sit under one
 * name.
 */
package app.notify

import app.audio.MediaSourceStatus
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject

public object MediaSourceStatusNotify {
  /**
   * Whether [payload] is a `notifyMediaSourceStatus` event.
   */
  public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyMediaSourceStatus")

  /**
   * Envelope carrying a [MediaSourceStatus] payload.
   */
  public class MediaSourceStatusResponse(
    header: RequestHeader? = null,
    payload: ServiceEvent<MediaSourceStatus>? = null,
  ) : Envelope<MediaSourceStatus>(header, payload), Message2
}
