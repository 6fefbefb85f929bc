package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks for the battery status.
 */
class GetBatteryStatusCall : ControlMessage<Unit>(WsPayload("getBatteryStatus"))
