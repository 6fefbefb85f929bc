package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/** notification of the device status */
class DeviceStatusMessage(header: RequestHeader? = null, payload: ServiceEvent<DeviceStatusProps>? = null) : Envelope<DeviceStatusProps>(header, payload), Message2
