/*
 * Envelope whose ServiceEvent is typed to SleepTimer, tagged Message2; the header and payload
 * default to null when omitted.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent
import app.audio.SleepTimer

class SettingsMessage(
    header: RequestHeader? = null,
    payload: ServiceEvent<SleepTimer>? = null
) : Envelope<SleepTimer>(header, payload), Message2
