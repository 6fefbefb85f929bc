package hosts.speakers.bt

/**
 * The frames of the Bluetooth stand-ins: 0xAA, the command id, the payload's length (one byte, or
 * two in the long frames) and the payload; and the token records (token, length, value) that most
 * payloads are made of.
 */
object BtFrames {
    private const val IDENTIFIER = 0xAA

    /** A frame with a one-byte length. */
    fun frame(command: Int, payload: ByteArray = ByteArray(0)): ByteArray =
        byteArrayOf(IDENTIFIER.toByte(), command.toByte(), payload.size.toByte()) + payload

    /** A frame with a two-byte length, high byte first. */
    fun longFrame(command: Int, payload: ByteArray): ByteArray =
        byteArrayOf(IDENTIFIER.toByte(), command.toByte(), (payload.size shr 8).toByte(), payload.size.toByte()) + payload

    /** The device's acknowledgement of [command]: command 0, the acked id, the status (0 = done). */
    fun ack(command: Int, status: Int = 0): ByteArray = frame(0x00, bytes(command, status))

    fun bytes(vararg values: Int): ByteArray = ByteArray(values.size) { values[it].toByte() }

    /** The command id of a frame the app wrote. */
    fun command(frame: ByteArray): Int = frame[1].toInt() and 0xFF

    /** The payload of a frame the app wrote with a one-byte length. */
    fun payload(frame: ByteArray): ByteArray = if (frame.size > 3) frame.copyOfRange(3, frame.size) else ByteArray(0)

    /** The payload of a frame the app wrote with a two-byte length. */
    fun longPayload(frame: ByteArray): ByteArray = if (frame.size > 4) frame.copyOfRange(4, frame.size) else ByteArray(0)

    /** The payload of a frame written with either length: two bytes when they give the frame's size. */
    fun anyPayload(frame: ByteArray): ByteArray =
        if (frame.size >= 4 && ((frame[2].toInt() and 0xFF) shl 8 or (frame[3].toInt() and 0xFF)) == frame.size - 4) longPayload(frame) else payload(frame)

    /** The bytes in hex, two digits each, as the stand-ins print them. */
    fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xFF) }

    /** A big-endian value of four bytes. */
    fun bigEndian(value: Long): ByteArray = ByteArray(4) { (value shr (8 * (3 - it))).toByte() }

    fun bigEndianValue(bytes: ByteArray): Long = bytes.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }

    /** The token records of [bytes] from [from] on, in order; a record that runs past the end ends them. */
    fun records(bytes: ByteArray, from: Int = 0): List<Pair<Int, ByteArray>> {
        val records = mutableListOf<Pair<Int, ByteArray>>()
        var i = from
        while (i + 1 < bytes.size) {
            val length = bytes[i + 1].toInt() and 0xFF
            if (i + 2 + length > bytes.size) break
            records += (bytes[i].toInt() and 0xFF) to bytes.copyOfRange(i + 2, i + 2 + length)
            i += 2 + length
        }
        return records
    }

    /** The records as bytes: token, length, value each. */
    fun encode(records: Iterable<Pair<Int, ByteArray>>): ByteArray =
        records.fold(ByteArray(0)) { out, (token, value) -> out + byteArrayOf(token.toByte(), value.size.toByte()) + value }

    fun encode(records: Map<Int, ByteArray>): ByteArray = encode(records.entries.map { it.key to it.value })

    /** A little-endian value of [size] bytes. */
    fun littleEndian(value: Long, size: Int): ByteArray = ByteArray(size) { (value shr (8 * it)).toByte() }

    fun littleEndianValue(bytes: ByteArray): Long =
        bytes.foldIndexed(0L) { i, acc, b -> acc or ((b.toLong() and 0xFF) shl (8 * i)) }

}
