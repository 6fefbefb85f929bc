package spp.command

import com.quavorio.command.common.GeneralGattCommand

/**
 * Asks the speaker to leave DFU over SPP, in the frame of the DFU replies (0xAA, command id, one
 * length byte, payload).
 * It carries -1 as its id and no payload,
 * as EnumCommandMapping gives -1 to a command that has no id.
 */
class OnePayloadCommand : GeneralGattCommand() {
    init {
        commandID = -1
        payload = null
    }

    fun toBytes(): ByteArray = data()
}
