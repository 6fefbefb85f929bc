package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand

/**
 * Starts ([start] true) or stops the wireless mic's OTA; answered by the device acknowledgement.
 * It carries -1 as its BLE id and no
 * payload, as EnumCommandMapping does for a command that has none.
 */
class WirelessMicOTACommand(val start: Boolean) : GeneralGattCommand() {

    init {
        commandID = -1
        payload = null
        responseCommandIDs.add(0.toByte())
    }
}
