package app.notify

import app.audio.SubwooferState
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Envelope carrying a [SubwooferState] payload.
 */
public class SubwooferStateResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<SubwooferState>? = null,
) : Envelope<SubwooferState>(header, payload), Message2
