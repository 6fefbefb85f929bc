/*
 * Keeps the notifyBravoNixGroupInfo name check and the Envelope type for its GetGroupInfoRsp
 * payload together under one object.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.GetGroupInfoRsp

/**
 * Recognizes `notifyBravoNixGroupInfo` events.
 */
public object BravoNixGroupInfoNotify {
  public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyBravoNixGroupInfo")

  /**
   * Nested in the object, so code refers to it as
   * BravoNixGroupInfoNotify.BravoNixGroupInfoResponse; both arguments default to null.
   */
  public class BravoNixGroupInfoResponse(
    header: RequestHeader? = null,
    payload: ServiceEvent<GetGroupInfoRsp>? = null,
  ) : Envelope<GetGroupInfoRsp>(header, payload), Message2
}
