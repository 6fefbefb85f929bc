/*
 * Envelope over a ServiceEvent of CodecProps, tagged Message2; the header and payload both default
 * to null.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class AuxMessage(
    header: RequestHeader? = null,
    payload: ServiceEvent<CodecProps>? = null
) : Envelope<CodecProps>(header, payload), Message2
