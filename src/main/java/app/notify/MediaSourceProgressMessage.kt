package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * The event been triggered when media progress updates.
 */
class MediaSourceProgressMessage(header: RequestHeader? = null, payload: ServiceEvent<MediaSourceProgressProps>? = null) : Envelope<MediaSourceProgressProps>(header, payload), Message2
