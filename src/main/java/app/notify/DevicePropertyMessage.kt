package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/** notification when the device property change */
class DevicePropertyMessage(header: RequestHeader? = null, payload: ServiceEvent<DevicePropertyProps>? = null) : Envelope<DevicePropertyProps>(header, payload), Message2
