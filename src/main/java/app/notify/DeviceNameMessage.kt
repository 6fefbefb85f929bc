/*
 * Envelope over a ServiceEvent of DeviceNameProps, tagged Message2; both constructor arguments
 * default to null.
 */
package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

class DeviceNameMessage(
    header: RequestHeader? = null,
    payload: ServiceEvent<DeviceNameProps>? = null
) : Envelope<DeviceNameProps>(header, payload), Message2
