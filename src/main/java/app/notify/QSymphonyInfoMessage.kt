package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * QSymphony Info Message
 * Contains QSymphony information
 */
class QSymphonyInfoMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing QSymphony information */
    payload: ServiceEvent<QSymphonyInfoProps>? = null
) : Envelope<QSymphonyInfoProps>(header, payload), Message2
