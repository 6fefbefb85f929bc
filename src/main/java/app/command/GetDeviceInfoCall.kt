package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks for the device info.
 */
class GetDeviceInfoCall : ControlMessage<Unit>(WsPayload("getDeviceInfo"))
