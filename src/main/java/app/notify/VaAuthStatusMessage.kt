package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * VA Auth Status Message
 * Contains virtual assistant authentication status
 */
class VaAuthStatusMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing VA auth status */
    payload: ServiceEvent<VaAuthStatusProps>? = null
) : Envelope<VaAuthStatusProps>(header, payload), Message2
