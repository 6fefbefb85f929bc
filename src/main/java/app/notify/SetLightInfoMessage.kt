package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import com.quavorio.command.one.bean.SetLightInfoRequest

/**
 * Set Light Info Message
 * Contains light configuration and settings
 */
class SetLightInfoMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing light settings request */
    payload: ServiceEvent<SetLightInfoRequest>? = null
) : Envelope<SetLightInfoRequest>(header, payload), Message2
