package app.notify

import app.audio.VolumeLevel
import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Device Message
 * Contains volume level information
 */
class DeviceMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing volume level */
    payload: ServiceEvent<VolumeLevel>? = null
) : Envelope<VolumeLevel>(header, payload), Message2
