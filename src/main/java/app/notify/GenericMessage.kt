/*
 * Envelope that pairs a request header with an EqSettingProps service event, exposed through
 * Message2.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class GenericMessage(header: RequestHeader? = null, payload: ServiceEvent<EqSettingProps>? = null) :
    Envelope<EqSettingProps>(header, payload), Message2
