package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Volume Level Message
 * Contains C4A permission status information
 */
class VolumeLevelMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing C4A permission status */
    payload: ServiceEvent<C4aPermissionStatusProps>? = null
) : Envelope<C4aPermissionStatusProps>(header, payload), Message2
