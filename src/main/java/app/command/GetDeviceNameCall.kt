package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks for the device name.
 */
class GetDeviceNameCall : ControlMessage<Unit>(WsPayload("getDeviceName"))
