package spp.command

import com.quavorio.command.common.GeneralGattCommand

/**
 * Asks the speaker to enter DFU over SPP, in the frame of the DFU replies (0xAA, command id, one
 * length byte, payload).
 * It carries -1 as its id, as EnumCommandMapping does for a
 * command that has none.
 */
class ZeroPayloadCommand : GeneralGattCommand() {
    init {
        commandID = -1
        payload = null
    }

    fun toBytes(): ByteArray = data()
}
