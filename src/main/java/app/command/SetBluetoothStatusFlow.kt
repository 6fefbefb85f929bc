/*
 * Wraps SetBluetoothStatusParams in setBluetoothStatus, sent as a system message.
 */
package app.command

import callbacks.SystemMessage

class SetBluetoothStatusFlow(params: SetBluetoothStatusParams) :
    SystemMessage<SetBluetoothStatusParams>(
        SetBluetoothStatusCommand(params)
    )
