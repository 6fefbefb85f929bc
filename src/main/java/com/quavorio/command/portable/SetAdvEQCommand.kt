package com.quavorio.command.portable

import app.eq.EqSettings
import com.quavorio.command.common.GeneralGattCommand

/**
 * Writes the portable speaker's advanced EQ.
 * It carries -1 as its BLE id and
 * no payload, as EnumCommandMapping gives -1 to a command that has no BLE id.
 */
class SetAdvEQCommand(
    val eqSettings: EqSettings,
    val isNeedAlgorithm: Boolean?,
    val isXtreme4: Boolean?
) : GeneralGattCommand() {
    init {
        commandID = -1
        payload = null
    }
}
