package app.command

import callbacks.SystemMessage
import callbacks.WsPayload

/**
 * Restarts the device, on the system channel like the other power commands.
 */
class RebootDeviceCall : SystemMessage<Unit>(WsPayload("rebootDevice"))
