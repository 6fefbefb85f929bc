/*
 * Envelope whose ServiceEvent is typed to RearSpeakerVolumeLevel, tagged Message2; the header and
 * payload default to null when omitted.
 */
package app.notify

import app.audio.RearSpeakerVolumeLevel
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class StatusMessage(
    header: RequestHeader? = null,
    payload: ServiceEvent<RearSpeakerVolumeLevel>? = null
) : Envelope<RearSpeakerVolumeLevel>(header, payload), Message2
