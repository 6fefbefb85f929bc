package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand

/**
 * Sets the link mode (off, party boost, Bravonix): the mode's byte.
 * The first commit gives this command no BLE id: it carries -1, as EnumCommandMapping does for a
 * command that has none.
 */
class SetLinkModeCommand(val mode: EnumSetLinkMode) : GeneralGattCommand() {
    init {
        commandID = -1
        payload = byteArrayOf(mode.value)
    }
}
