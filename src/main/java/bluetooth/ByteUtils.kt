/*
 * Provides byte and hex-string helpers for building and decoding device payloads, a bridge that
 * copies parsed configuration onto an observer, and an LE Audio support check. appendCommand adds
 * type-length-value records to a frame, and concatBytes adds raw bytes. splitPayload cuts a hex
 * reply into one record and the rest, and the parseLe functions decode little-endian numbers from
 * hex. ByteUtils forwards to the top-level functions for object-style or Java static access.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothStatusCodes
import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.connect.getGuitarState
import com.quavorio.connect.getGuitarVolume
import com.quavorio.connect.getMicBassLevel
import com.quavorio.connect.getMicrophoneInfo
import com.quavorio.connect.getPitchShift
import com.quavorio.connect.getSmartEQ
import com.quavorio.connect.getTopPanelLock
import com.quavorio.connect.parseDongleInfo
import com.quavorio.connect.toAIVocalRemovalInfo
import com.quavorio.connect.toMicEQData
import com.quavorio.connect.toMicEchoLevel
import com.quavorio.connect.toMicSensitivity
import com.quavorio.connect.toMicTrebleLevel
import com.quavorio.connect.toMicVolumeEx
import com.quavorio.log.DebugLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Returns a new array holding src, then cmd, then a one-byte length, then the bytes. Null or empty
 * bytes return src itself, with no record added. For example, src [01], cmd 0x10 and bytes [AA,
 * BB] give [01, 10, 02, AA, BB].
 */
fun appendCommand(src: ByteArray, cmd: Byte, bytes: ByteArray?): ByteArray {
    if (bytes == null) {
        return src
    }
    if (bytes.isEmpty()) {
        return src
    }
    val copy = ByteArray(src.size + 2 + bytes.size)
    var index = src.size
    System.arraycopy(src, 0, copy, 0, src.size)
    try {
        copy[index] = cmd
    } catch (e: NumberFormatException) {
        Log.e(
            "com.quavorio.util.Exts",
            "append() >>> illegal Hex cmd[$cmd] while hexing"
        )
        return src
    }
    // The length is stored in one byte, so toByte keeps only the low 8 bits: a 300-byte value
    // would be recorded as 44.
    copy[index + 1] = bytes.size.toByte()
    System.arraycopy(bytes, 0, copy, src.size + 2, bytes.size)
    return copy
}

/**
 * Follows the same null and empty rule as appendCommand, but joins the arrays with no type or
 * length.
 */
fun concatBytes(src: ByteArray, bytes: ByteArray?): ByteArray {
    if (bytes == null) {
        return src
    }
    if (bytes.isEmpty()) {
        return src
    }
    val target = ByteArray(src.size + bytes.size)
    System.arraycopy(src, 0, target, 0, src.size)
    System.arraycopy(bytes, 0, target, src.size, bytes.size)
    return target
}

/**
 * Each pair of hex digits becomes one byte in order, and the first four bytes are read as a
 * little-endian float. Fewer than four bytes make the read throw BufferUnderflowException, and a
 * non-hex pair throws NumberFormatException.
 */
fun parseLeFloat(tokenValue: String): Float {
    val byteArray = tokenValue.chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()

    return ByteBuffer
        .wrap(byteArray)
        .order(ByteOrder.LITTLE_ENDIAN)
        .float
}

/**
 * Reads a little-endian 32-bit integer and divides it by 1000, e.g. "E8030000" is 1000, giving
 * 1.0.
 */
fun parseLeFloatScaled(tokenValue: String): Float {
    val byteArray = tokenValue.chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()

    return ByteBuffer
        .wrap(byteArray)
        .order(ByteOrder.LITTLE_ENDIAN)
        .int
        .div(1000.0)
        .toFloat()
}

/**
 * Keeps the two low-order bytes, low byte first, so 0x1234 gives [34, 12]. Higher bits are
 * dropped, so 0x10000 gives [00, 00].
 */
fun toLittleEndianShortBytes(value: Int): ByteArray {
    val little = ByteBuffer
        .allocate(4)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putInt(value)
        .array()

    return little.sliceArray(0..1)
}

fun intToBytes(value: Int): ByteArray {
    val little = ByteBuffer
        .allocate(4)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putInt(value)
        .array()

    return little
}

/**
 * Reads the first two bytes as a signed little-endian short, so "FFFF" gives -1 rather than 65535.
 */
fun parseLeShort(tokenValue: String): Int {
    val byteArray = tokenValue.chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()

    return ByteBuffer
        .wrap(byteArray)
        .order(ByteOrder.LITTLE_ENDIAN)
        .short
        .toInt()
}

fun parseLeInt(tokenValue: String): Int {
    val byteArray = tokenValue.chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()

    return ByteBuffer
        .wrap(byteArray)
        .order(ByteOrder.LITTLE_ENDIAN)
        .int
}

/**
 * Cuts toward zero rather than rounding, subject to float precision: 1.239 becomes 1.23 and -1.239
 * becomes -1.23.
 */
fun Float.truncateToTwoDecimals(): Float {
    return (this * 100).toInt().toFloat() / 100
}

fun ByteBuffer.readBytesOrNull(length: Int): ByteArray? {
    // Returns null instead of throwing when length is not positive or the buffer holds fewer bytes
    // than requested; on success the buffer's position advances by length.
    if (length <= 0 || remaining() < length) return null
    return runCatching {
        ByteArray(length).also { this.get(it) }
    }.getOrNull()
}

/**
 * Each field is applied only when its getter yields a non-null value; otherwise no setter is
 * called for it. The setters run in the order listed.
 */
fun GeneralConfigResponse.applyConfig(target: DeviceObserver) {

    this.getTopPanelLock()
        ?.let { target.setTopPanelLock(it.toInt()) }

    this.toAIVocalRemovalInfo()
        ?.let { target.setAiVocalRemoval(it) }

    this.getGuitarState()
        ?.let { target.setGuitarState(it.toInt()) }

    this.getGuitarVolume()
        ?.let { target.setGuitarVolume(it.toInt()) }

    this.getPitchShift()
        ?.let { target.setPitchShift(it.toInt()) }

    this.toMicSensitivity()
        ?.let { target.setMicSensitivity(it) }

    this.parseDongleInfo()
        ?.let { target.setDongleInfo(it) }

    this.getMicrophoneInfo()
        ?.let { target.setMicrophoneInfo(it) }

    this.toMicVolumeEx()
        ?.let { target.setMicVolumeEx(it) }

    this.toMicEQData()
        ?.let { target.setMicEq(it) }

    this.getMicBassLevel()
        ?.let { target.setMicBassLevel(it.toInt()) }

    this.toMicTrebleLevel()
        ?.let { target.setMicTrebleLevel(it.toInt()) }

    this.toMicEchoLevel()
        ?.let { target.setMicEchoLevel(it.toInt()) }

    this.getSmartEQ()
        ?.let { target.setSmartEq(it) }
}

fun isLeAudioSupported(): Boolean {
    //T as 33
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
    val adapter = BluetoothAdapter.getDefaultAdapter()
    DebugLog.debug("PhoneSupportLEAudio","adapter.isLeAudioSupported: "+adapter?.isLeAudioSupported())
    // Only the FEATURE_SUPPORTED status counts as true; any other status code gives false.
    return adapter != null && adapter.isLeAudioSupported() == BluetoothStatusCodes.FEATURE_SUPPORTED
}

/**
 * Reads the hex digits at positions 2 and 3 as a byte count n, skips the first two digits, and
 * returns the next 2n digits and everything after them. For "0103AABBCCDD", n is 3, so the result
 * is ["AABBCC", "DD"]. If the string is too short for its length field, both entries stay null
 * because the exception is swallowed before either is set.
 */
fun splitPayload(unprocessedPayload: String): Array<String?> {

    val result = arrayOfNulls<String>(2)
    try {
        val lengthHex = unprocessedPayload.substring(2, 4)
        val length = lengthHex.toInt(16)

        // total length = header(2 bytes=4 hex) + payload
        val payloadHex = unprocessedPayload.substring(4, 4 + length * 2)
        val remainingHex = unprocessedPayload.substring(4 + length * 2)
        result[0] = payloadHex
        result[1] = remainingHex
    } catch (e: Exception) {
    }
    return result
}

fun Byte.byteToHex(): String =
    ConvertUtils.bytes2HexString(byteArrayOf(this))

fun Short.shortToHex(
    order: ByteOrder = ByteOrder.BIG_ENDIAN
): String {
    val buffer = ByteBuffer.allocate(2)
        .order(order)
        .putShort(this)

    return ConvertUtils.bytes2HexString(buffer.array())
}

/**
 * Left-pads to eight binary digits and keeps the low 8 bits, so "101" gives [05] and "11111111"
 * gives [FF] (-1 as a signed byte). Blank input gives an empty array.
 */
fun String.binaryStringToByte(): ByteArray {
    if (this.isBlank()) return ByteArray(0)
    val byteVal = this.padStart(8, '0').trim().toInt(2).toByte()
    return ByteArray(1) { byteVal }
}

/**
 * The helpers of this file under the name that callers in other files use, ByteUtils.x(...).
 */
object ByteUtils {
    @JvmStatic
    fun appendCommand(src: ByteArray, cmd: Byte, bytes: ByteArray?): ByteArray = bluetooth.appendCommand(src, cmd, bytes)

    @JvmStatic
    fun concatBytes(src: ByteArray, bytes: ByteArray?): ByteArray = bluetooth.concatBytes(src, bytes)

    @JvmStatic
    fun parseLeFloat(tokenValue: String): Float = bluetooth.parseLeFloat(tokenValue)

    @JvmStatic
    fun parseLeFloatScaled(tokenValue: String): Float = bluetooth.parseLeFloatScaled(tokenValue)

    @JvmStatic
    fun toLittleEndianShortBytes(value: Int): ByteArray = bluetooth.toLittleEndianShortBytes(value)

    @JvmStatic
    fun intToBytes(value: Int): ByteArray = bluetooth.intToBytes(value)

    @JvmStatic
    fun parseLeShort(tokenValue: String): Int = bluetooth.parseLeShort(tokenValue)

    @JvmStatic
    fun parseLeInt(tokenValue: String): Int = bluetooth.parseLeInt(tokenValue)

    @JvmStatic
    fun truncateToTwoDecimals(value: Float): Float = value.truncateToTwoDecimals()

    @JvmStatic
    fun applyConfig(response: GeneralConfigResponse, target: DeviceObserver) = response.applyConfig(target)

    @JvmStatic
    fun isLeAudioSupported(): Boolean = bluetooth.isLeAudioSupported()

    @JvmStatic
    fun splitPayload(unprocessedPayload: String): Array<String?> = bluetooth.splitPayload(unprocessedPayload)

    @JvmStatic
    fun byteToHex(value: Byte): String = value.byteToHex()

    /** The id's two bytes as hex, high byte first. */
    @JvmStatic
    fun toHex(value: Short): String = value.shortToHex()
}
