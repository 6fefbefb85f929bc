/*
 * Pairs the notifyBravoNixGroupParameter name check with a nested Envelope type whose payload is a
 * GetGroupParameterRsp service event.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.GetGroupParameterRsp

/**
 * Recognizes `notifyBravoNixGroupParameter` events.
 */
public object BravoNixGroupParameterNotify {
  public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyBravoNixGroupParameter")

  /**
   * Code refers to it through the outer object as
   * BravoNixGroupParameterNotify.BravoNixGroupParameterResponse; with no arguments, the instance
   * holds no header and no payload.
   */
  public class BravoNixGroupParameterResponse(
    header: RequestHeader? = null,
    payload: ServiceEvent<GetGroupParameterRsp>? = null,
  ) : Envelope<GetGroupParameterRsp>(header, payload), Message2
}
