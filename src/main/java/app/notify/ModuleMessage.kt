package app.notify

import app.audio.PureVoiceState
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Module Message
 * Contains pure voice state information
 */
class ModuleMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing pure voice state */
    payload: ServiceEvent<PureVoiceState>? = null
) : Envelope<PureVoiceState>(header, payload), Message2
