/*
 * Envelope carrying a VaAuthResultProps service event and an optional request header, as a
 * Message2.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

public class EventPayload4(
  header: RequestHeader? = null,
  payload: ServiceEvent<VaAuthResultProps>? = null,
) : Envelope<VaAuthResultProps>(header, payload), Message2
