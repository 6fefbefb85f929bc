package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Group Info Message
 * Contains information about the group
 */
class GroupInfoMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing group information */
    payload: ServiceEvent<GroupInfoProps>? = null
) : Envelope<GroupInfoProps>(header, payload), Message2
