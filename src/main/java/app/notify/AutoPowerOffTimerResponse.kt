package app.notify

import app.audio.AutoPowerOffTimer2
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Envelope carrying an [AutoPowerOffTimer2] payload.
 */
public class AutoPowerOffTimerResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<AutoPowerOffTimer2>? = null,
) : Envelope<AutoPowerOffTimer2>(header, payload), Message2
