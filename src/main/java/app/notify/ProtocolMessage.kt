/*
 * Envelope whose service-event payload is an AtmosConfig, paired with the request header and
 * exposed as Message2.
 */
package app.notify

import app.audio.AtmosConfig
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class ProtocolMessage(header: RequestHeader? = null, payload: ServiceEvent<AtmosConfig>? = null) : Envelope<AtmosConfig>(header, payload), Message2
