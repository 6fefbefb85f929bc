package app.notify

import app.audio.RearSpeakerStatus
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Module Message
 * Contains rear speaker status information
 */
class ModuleMessage2(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing rear speaker status */
    payload: ServiceEvent<RearSpeakerStatus>? = null
) : Envelope<RearSpeakerStatus>(header, payload), Message2
