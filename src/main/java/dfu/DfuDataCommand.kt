package dfu

import com.quavorio.discover.util.Tools
import protocol.CommandPacket

/**
 * Sends chunk [index] ([data]) of the mic dongle's firmware over USB (0x26, as the party speakers'
 * DFU data: the chunk's index big-endian, then its bytes), answered by the DFU status (0x27).
 */
class DfuDataCommand(val index: Int, val data: ByteArray) : CommandPacket<Unit>() {
    override fun getCommandCode(): Byte = 0x26
    override fun getBody(): ByteArray? = Tools.intToBigEndianBytes4(index) + data
}
