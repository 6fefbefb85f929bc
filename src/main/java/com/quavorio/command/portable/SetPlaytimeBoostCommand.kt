package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand

/**
 * Sets play time boost: the one status byte that the session gives (0x01 on, 0x00 off).
 * It carries -1 as its BLE id, as EnumCommandMapping does for a
 * command that has none.
 */
class SetPlaytimeBoostCommand(val status: Byte) : GeneralGattCommand() {
    init {
        commandID = -1
        payload = byteArrayOf(status)
    }
}
