package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Envelope carrying [PowerStateProps].
 */
public class PowerStateResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<PowerStateProps>? = null,
) : Envelope<PowerStateProps>(header, payload), Message2
