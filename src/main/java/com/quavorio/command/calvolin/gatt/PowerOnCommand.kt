package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand

/**
 * Wakes the speaker from standby.
 * It carries -1 as its BLE id and no
 * payload, as EnumCommandMapping does for a command that has none.
 */
class PowerOnCommand : GeneralGattCommand() {

    init {
        commandID = -1
        payload = null
    }
}
