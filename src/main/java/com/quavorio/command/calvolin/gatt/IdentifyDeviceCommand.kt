package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.command.common.GeneralGattCommand
import frame.BleCommand

/**
 * Asks the main speaker and its co-speaker to make themselves known (light or tone).
 * It carries -1 as its BLE id and no
 * payload, as EnumCommandMapping does for a command that has none.
 */
class IdentifyDeviceCommand(
    val mainIdentify: EnumIdentifyDevice?,
    val coIdentify: EnumIdentifyDevice?
) : GeneralGattCommand() {

    init {
        commandID = -1
        payload = null
    }

    companion object {
        /**
         * The device acknowledgement of this command: command ID 0, the acked command ID, then a
         * zero status byte.
         */
        fun matches(receivedCommand: BleCommand): Boolean {
            val payload = receivedCommand.payload
            return receivedCommand.commandID == 0.toByte() && payload != null && payload.size > 1 &&
                    payload[0] == (-1).toByte() && payload[1] == 0.toByte()
        }
    }
}
