package dfu

import com.quavorio.discover.util.Tools
import com.quavorio.smartmic.base.DfuStatus
import protocol.CommandPacket

/**
 * Starts the mic dongle's firmware update over USB with the file's [crc], [size], [version] and
 * breakpoint type [bpType] (0x25, as the party speakers' DFU start: CRC and size big-endian, three
 * version bytes, the type byte); its reply and each data chunk's reply (0x27) carry a [DfuStatus].
 */
class DfuStartCommand(val crc: Int, val size: Int, val version: ByteArray, val bpType: Int) :
    CommandPacket<DfuStatus>() {
    override fun getCommandCode(): Byte = 0x25
    override fun getBody(): ByteArray? =
        Tools.intToBigEndianBytes4(crc) + Tools.intToBigEndianBytes4(size) + version.copyOf(3) + bpType.toByte()

    /** The reply's command byte: the DFU status. */
    fun requestBytes(): Byte = 0x27

    /** The status and package index that follow the reply's header, command and length bytes. */
    fun parseStatus(reply: ByteArray): DfuStatus = DfuStatus.fromBytes(reply.copyOfRange(3, reply.size))
}
