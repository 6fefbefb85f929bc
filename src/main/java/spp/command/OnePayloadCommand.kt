package spp.command

import com.quavorio.command.common.GeneralGattCommand

/**
 * Asks the speaker to leave DFU over SPP, in the frame of the DFU replies (0xAA, command id, one
 * length byte, payload): the GATT DFU cancel (0x28, payload 0x01).
 */
class OnePayloadCommand : GeneralGattCommand() {
    init {
        commandID = 0x28
        payload = byteArrayOf(0x01)
    }

    fun toBytes(): ByteArray = data()
}
