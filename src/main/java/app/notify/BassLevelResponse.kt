/*
 * Envelope that pairs an optional request header with an optional BassLevel service event, and is
 * a Message2.
 */
package app.notify

import app.audio.BassLevel
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

public class BassLevelResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<BassLevel>? = null,
) : Envelope<BassLevel>(header, payload), Message2
