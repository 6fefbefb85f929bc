/*
 * Envelope carrying OtaStatusProps as its service event payload, and typed as Message2.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

public class OtaStatusResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<OtaStatusProps>? = null,
) : Envelope<OtaStatusProps>(header, payload), Message2
