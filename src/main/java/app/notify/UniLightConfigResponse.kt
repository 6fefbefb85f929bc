/*
 * Envelope whose service event payload is UniLightConfigProps; both constructor arguments default
 * to null.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

public class UniLightConfigResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<UniLightConfigProps>? = null,
) : Envelope<UniLightConfigProps>(header, payload), Message2
