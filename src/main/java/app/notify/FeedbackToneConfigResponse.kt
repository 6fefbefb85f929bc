/*
 * Envelope whose service event payload is FeedbackToneConfigProps; header and payload both default
 * to null.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

public class FeedbackToneConfigResponse(
  header: RequestHeader? = null,
  payload: ServiceEvent<FeedbackToneConfigProps>? = null,
) : Envelope<FeedbackToneConfigProps>(header, payload), Message2
