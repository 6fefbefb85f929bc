package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand

/**
 * Sets the screen display status.
 * It carries -1 as its BLE id and
 * no payload, as EnumCommandMapping gives -1 to a command that has no BLE id.
 */
class SetScreenDisplayCommand(val status: Byte) : GeneralGattCommand() {
    init {
        commandID = -1
        payload = null
    }
}
