package spp.command

import com.quavorio.command.common.GeneralGattCommand

/**
 * Asks the speaker to apply the received update over SPP, in the frame of the DFU replies (0xAA,
 * command id, one length byte, payload): the GATT DFU apply (0x2A, no payload), whose
 * acknowledgement (command 0x00 acking 0x2A) the SPP session waits for.
 */
class ZeroPayloadCommand : GeneralGattCommand() {
    init {
        commandID = 0x2A
        payload = null
    }

    fun toBytes(): ByteArray = data()
}
