package com.quavorio.command.portable

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.common.GeneralGattCommand

/**
 * Sends a radio sub-command: the payload that SetRadioInfoCommand builds from cmd and cmdBytes.
 * It carries -1 as its BLE id, as EnumCommandMapping does for a
 * command that has none.
 */
class SetPortableRadioInfoCommand(cmd: RadioInfo.Command, cmdBytes: ByteArray?) : GeneralGattCommand() {
    init {
        commandID = -1
        payload = SetRadioInfoCommand(cmd, cmdBytes).payload
    }
}
