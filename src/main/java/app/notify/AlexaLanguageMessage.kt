/*
 * Envelope type for alexa-language notifications, pairing a request header with an
 * AlexaLanguageProps service event.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class AlexaLanguageMessage(header: RequestHeader? = null, payload: ServiceEvent<AlexaLanguageProps>? = null) :
    Envelope<AlexaLanguageProps>(header, payload), Message2
