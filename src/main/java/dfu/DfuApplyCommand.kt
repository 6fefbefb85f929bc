package dfu

import protocol.CommandPacket

/**
 * Asks the mic dongle to apply the firmware it received over USB (0x2A, as the party speakers' DFU
 * apply), acknowledged by command 0x00.
 */
class DfuApplyCommand : CommandPacket<Boolean>() {
    override fun getCommandCode(): Byte = 0x2A
    override fun getBody(): ByteArray? = null

    /** The reply's command byte: the acknowledgement. */
    fun requestBytes(): Byte = 0x00

    /** An acknowledgement (command 0x00) accepts the firmware. */
    fun isAccepted(reply: ByteArray): Boolean = reply.size >= 2 && reply[1] == 0x00.toByte()
}
