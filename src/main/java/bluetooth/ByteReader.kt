package bluetooth

import ble.bytes.HexUtils
import com.quavorio.discover.util.Tools

/**
 * Values and text read from the bytes of a reply.
 */
object ByteReader {

    /** The unsigned 16-bit little-endian value at offset (fewer bytes at the end are read as they stand). */
    fun readInt(bytes: ByteArray, offset: Int): Int =
        Tools.readLittleEndianUInt(bytes.copyOfRange(offset, minOf(offset + 2, bytes.size))).toInt()

    /** The first two bytes as an unsigned big-endian value. */
    fun readUnsignedShort(bytes: ByteArray): Int = Tools.readBigEndianUInt(bytes.copyOf(minOf(2, bytes.size))).toInt()

    /** UTF-8 text, up to the first zero byte. */
    fun decodeString(bytes: ByteArray): String = Tools.bytesToText(bytes)

    fun bytesToString(bytes: ByteArray): String = decodeString(bytes)

    /** Upper-case hex, separator between the bytes. */
    fun formatBytes(bytes: ByteArray, separator: String): String =
        bytes.joinToString(separator) { String.format("%02X", it.toInt() and 0xFF) }

    fun bytesToHex(bytes: ByteArray, separator: String = ""): String = formatBytes(bytes, separator)

    fun toHexString(bytes: ByteArray): String = HexUtils.toHexString(bytes)

    /** Twelve hex digits to the six bytes of a MAC. */
    fun macToBytes(mac: String): ByteArray = Tools.hexToBytes(mac)

    /** Four upper-case hex digits: 0x012A gives "012A". */
    fun intToHex(value: Int): String = String.format("%04X", value and 0xFFFF)
}
