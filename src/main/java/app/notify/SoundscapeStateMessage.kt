/*
 * Envelope pairing a request header with a SoundscapeStateProps service event, available through
 * the Message2 view.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class SoundscapeStateMessage(header: RequestHeader? = null, payload: ServiceEvent<SoundscapeStateProps>? = null) :
    Envelope<SoundscapeStateProps>(header, payload), Message2
