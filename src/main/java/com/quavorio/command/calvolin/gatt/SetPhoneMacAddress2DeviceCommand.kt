package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand

/**
 * Set Phone MAC Address to Speaker Command
 */
class SetPhoneMacAddress2DeviceCommand(macAddress6Bytes: ByteArray) :
    GeneralGattCommand() {
    /**
     * Command ID 0x84; the given bytes become the payload without a length check.
     */
    init {
        super.commandID = 0x84.toByte()
        super.payload = macAddress6Bytes
    }
}
