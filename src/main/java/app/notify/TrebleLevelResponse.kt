/*
 * Envelope that pairs an optional request header with an optional TrebleLevel service event, typed
 * as Message2.
 */
package app.notify

import app.audio.TrebleLevel
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

public class TrebleLevelResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<TrebleLevel>? = null,
) : Envelope<TrebleLevel>(header, payload), Message2
