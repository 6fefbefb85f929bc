/*
 * setBluetoothStatus payload, which SetBluetoothStatusFlow sends as a system message.
 */
package app.command

import callbacks.WsPayload

class SetBluetoothStatusCommand(params: SetBluetoothStatusParams) : WsPayload<SetBluetoothStatusParams>(command = "setBluetoothStatus", params = params)
