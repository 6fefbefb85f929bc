package app.notify

import app.broadcast.Envelope
import app.broadcast.RequestHeader
import app.broadcast.ServiceEvent

/**
 * Bluetooth Status Message
 * Contains Bluetooth status information
 */
class BluetoothStatusMessage(
    /** Request header containing envelope information */
    header: RequestHeader? = null,
    /** Payload containing Bluetooth status */
    payload: ServiceEvent<BluetoothStatusProps>? = null
) : Envelope<BluetoothStatusProps>(header, payload), Message2
