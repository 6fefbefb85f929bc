/*
 * Takes the value of the EnumBluetoothConfig, wraps it in SetBluetoothConfigParams, and sends it
 * through setBluetoothConfig as a control message.
 */
package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.EnumBluetoothConfig

class SetBluetoothConfigFlow(config: EnumBluetoothConfig) :
    ControlMessage<SetBluetoothConfigParams>(
        SetBluetoothConfigCommand(
            SetBluetoothConfigParams(config.value)
        )
    )
