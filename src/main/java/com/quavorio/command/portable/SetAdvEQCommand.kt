package com.quavorio.command.portable

import app.eq.EqSettings
import com.quavorio.command.common.GeneralGattCommand

/**
 * Writes the portable speaker's advanced EQ.
 * The first commit gives neither this command's BLE id nor its payload's format: it carries -1 and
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
