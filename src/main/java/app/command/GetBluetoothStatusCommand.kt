/*
 * Parameterless getBluetoothStatus payload, which GetBluetoothStatusFlow sends as a system
 * message.
 */
package app.command

import callbacks.WsPayload

class GetBluetoothStatusCommand : WsPayload<Unit>(command = "getBluetoothStatus")
