/*
 * Envelope over a ServiceEvent of MediaSourceCapabilityProps, tagged Message2; the header and
 * payload default to null when omitted.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class MediaSourceCapabilityMessage(
    header: RequestHeader? = null,
    payload: ServiceEvent<MediaSourceCapabilityProps>? = null
) : Envelope<MediaSourceCapabilityProps>(header, payload), Message2
