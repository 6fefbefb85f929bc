package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand

/**
 * Sets the screen display status.
 * The first commit gives neither this command's BLE id nor its payload's format: it carries -1 and
 * no payload, as EnumCommandMapping gives -1 to a command that has no BLE id.
 */
class SetScreenDisplayCommand(val status: Byte) : GeneralGattCommand() {
    init {
        commandID = -1
        payload = null
    }
}
