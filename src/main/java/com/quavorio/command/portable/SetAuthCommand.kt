package com.quavorio.command.portable

import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.common.GeneralGattCommand

/**
 * Starts or cancels the authentication check, answered by 0xF2. The payload is the action byte and
 * the duration in one byte, as the party speakers' SetAuthCommand sends it (300 seconds go as 44).
 */
class SetAuthCommand(val action: EnumAuthAction, val durationSeconds: Int) : GeneralGattCommand() {
    init {
        commandID = 0xF1.toByte()
        payload = byteArrayOf(action.command, durationSeconds.toByte())
        responseCommandIDs.add(0xF2.toByte())
    }
}
