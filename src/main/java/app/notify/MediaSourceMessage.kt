/*
 * Envelope over a ServiceEvent of MediaSourceProps, tagged Message2; both constructor arguments
 * default to null.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class MediaSourceMessage(
    header: RequestHeader? = null,
    payload: ServiceEvent<MediaSourceProps>? = null
) : Envelope<MediaSourceProps>(header, payload), Message2
