package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand

/**
 * Sets the link mode (off, party boost, Bravonix): the mode's byte.
 * It carries -1 as its BLE id, as EnumCommandMapping does for a
 * command that has none.
 */
class SetLinkModeCommand(val mode: EnumSetLinkMode) : GeneralGattCommand() {
    init {
        commandID = -1
        payload = byteArrayOf(mode.value)
    }
}
