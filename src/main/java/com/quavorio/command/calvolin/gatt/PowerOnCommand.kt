package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand

/**
 * Wakes the speaker from standby.
 * The first commit gives this command no BLE id and no payload format: it carries -1 and no
 * payload, as EnumCommandMapping does for a command that has none.
 */
class PowerOnCommand : GeneralGattCommand() {

    init {
        commandID = -1
        payload = null
    }
}
