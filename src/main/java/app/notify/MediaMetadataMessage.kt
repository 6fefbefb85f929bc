package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/** notification when the media metadata change */
class MediaMetadataMessage(header: RequestHeader?=null, payload: ServiceEvent<MediaMetadataProps>? = null) : Envelope<MediaMetadataProps>(header, payload), Message2
