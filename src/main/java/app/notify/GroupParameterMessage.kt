package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Group Parameter Message
 * Contains group parameters such as members and battery status
 */
class GroupParameterMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing group parameters */
    payload: ServiceEvent<GroupParameterProps>? = null
) : Envelope<GroupParameterProps>(header, payload), Message2
