/*
 * Checks incoming JSON for the notifyBravonixSQMode event and nests the Envelope that carries its
 * BravoNixSqModelResponse payload.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.BravoNixSqModelResponse

/**
 * Recognizes `notifyBravonixSQMode` events.
 */
public object BravonixSqModeNotify {
  /**
   * The literal is spelled notifyBravonixSQMode, not like the object name, so renaming the object
   * leaves the matched name unchanged.
   */
  public fun matchesNotification(payload: JsonObject): Boolean = payload.isEvent("notifyBravonixSQMode")

  /**
   * Envelope for [BravoNixSqModelResponse]; header and payload both default to null.
   */
  public class BravonixSqModeResponse(
    header: RequestHeader? = null,
    payload: ServiceEvent<BravoNixSqModelResponse>? = null,
  ) : Envelope<BravoNixSqModelResponse>(header, payload), Message2
}
