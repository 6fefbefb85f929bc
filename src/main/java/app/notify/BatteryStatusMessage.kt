package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Battery Status Message
 * Contains battery information
 */
class BatteryStatusMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing battery status */
    payload: ServiceEvent<BatteryStatusProps>? = null
) : Envelope<BatteryStatusProps>(header, payload), Message2
