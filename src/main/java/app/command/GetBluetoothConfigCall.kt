package app.command

import callbacks.ControlMessage
import callbacks.WsPayload

/**
 * Asks for the Bluetooth config.
 */
class GetBluetoothConfigCall : ControlMessage<Unit>(WsPayload("getBluetoothConfig"))
