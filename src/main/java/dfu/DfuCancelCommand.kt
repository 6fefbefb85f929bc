package dfu

import protocol.CommandPacket

/**
 * Cancels the mic dongle's firmware update over USB (0x28 with the body 0x01, as the party speakers'
 * DFU cancel).
 */
class DfuCancelCommand : CommandPacket<Unit>() {
    override fun getCommandCode(): Byte = 0x28
    override fun getBody(): ByteArray? = byteArrayOf(0x01)
}
