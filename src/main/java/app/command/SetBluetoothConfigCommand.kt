/*
 * setBluetoothConfig payload; SetBluetoothConfigFlow fills it from an EnumBluetoothConfig.
 */
package app.command

import callbacks.WsPayload

class SetBluetoothConfigCommand(params: SetBluetoothConfigParams) : WsPayload<SetBluetoothConfigParams>(command = "setBluetoothConfig", params = params)
