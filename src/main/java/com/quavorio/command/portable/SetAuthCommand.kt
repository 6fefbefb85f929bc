package com.quavorio.command.portable

import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.common.GeneralGattCommand

/**
 * Starts or cancels the authentication check, answered by 0xF2. The payload is the action byte and
 * the duration in one byte, as the party speakers' SetAuthCommand sends it (300 seconds go as 44).
 * The first commit gives this command no BLE id: it carries -1, as EnumCommandMapping does for a
 * command that has none.
 */
class SetAuthCommand(val action: EnumAuthAction, val durationSeconds: Int) : GeneralGattCommand() {
    init {
        commandID = -1
        payload = byteArrayOf(action.command, durationSeconds.toByte())
        responseCommandIDs.add(0xF2.toByte())
    }
}
