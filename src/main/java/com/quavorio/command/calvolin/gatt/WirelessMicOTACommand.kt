package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand

/**
 * Starts ([start] true) or stops the wireless mic's OTA; answered by the device acknowledgement.
 * The first commit gives this command no BLE id and no payload format: it carries -1 and no
 * payload, as EnumCommandMapping does for a command that has none.
 */
class WirelessMicOTACommand(val start: Boolean) : GeneralGattCommand() {

    init {
        commandID = -1
        payload = null
        responseCommandIDs.add(0.toByte())
    }
}
