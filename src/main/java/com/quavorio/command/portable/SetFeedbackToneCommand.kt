package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand

/**
 * Turns the portable speaker's feedback tone on or off: one byte, 0x01 for on and 0x00 for off,
 * as the party speakers' SetFeedbackToneCommand sends it.
 * It carries -1 as its BLE id, as EnumCommandMapping does for a
 * command that has none.
 */
class SetFeedbackToneCommand(val isOn: Boolean) : GeneralGattCommand() {
    init {
        commandID = -1
        payload = byteArrayOf(if (isOn) 0x01.toByte() else 0x00.toByte())
    }
}
