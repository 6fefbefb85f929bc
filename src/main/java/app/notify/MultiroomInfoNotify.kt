package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.MultiroomInfoRsp

/**
 * Recognizes `notifyMultiroomInfo` events.
 */
public object MultiroomInfoNotify {
  /**
   * Whether [payload] is a `notifyMultiroomInfo` event.
   */
  public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyMultiroomInfo")

  /**
   * Envelope carrying a [MultiroomInfoRsp] payload.
   */
  public class MultiroomInfoResponse(
    header: RequestHeader? = null,
    payload: ServiceEvent<MultiroomInfoRsp>? = null,
  ) : Envelope<MultiroomInfoRsp>(header, payload), Message2
}
