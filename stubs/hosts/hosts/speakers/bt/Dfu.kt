package hosts.speakers.bt

import hosts.speakers.bt.BtFrames.bigEndian
import hosts.speakers.bt.BtFrames.bigEndianValue
import hosts.speakers.bt.BtFrames.bytes

/**
 * Stand-in for the receiving side of a Bluetooth product's DFU exchange (the app's DFU commands),
 * by which it takes a firmware image or a file (an ambient sound):
 * - info (0x23, the software type optional) is answered with the version kept and the break point
 *   (the image is taken from its start, so 0): three version bytes, then four bytes big-endian;
 * - start (0x25: CRC and size big-endian, the version's three bytes, the break-point type, the
 *   software type optional) makes it ready;
 * - each data package (0x26: its index, four bytes big-endian, then its bytes) is kept in order;
 *   it asks for the next one (downloading) until the size is reached (uploading); a package out of
 *   order is an error;
 * - apply (0x2A) takes the image: a firmware's version becomes the product's, a file is kept;
 * - cancel (0x28) drops what was received.
 * The status replies (0x27) carry the status, then the package index (four bytes big-endian).
 */
class Dfu(
    /** The product's firmware version, three bytes. */
    var firmware: ByteArray,
    /** Prints what the product keeps, as [hosts.speakers.bt.link.BtProduct.kept] does. */
    private val kept: (String, ByteArray) -> Unit,
) {
    /** The files taken, by software type (1: the ambient sound). */
    val files = mutableMapOf<Int, ByteArray>()

    private var size = 0
    private var version = ByteArray(3)
    private var type = FIRMWARE
    private val packages = mutableListOf<ByteArray>()
    private var ready = false

    /** The bytes received so far. */
    val received: Int get() = packages.sumOf { it.size }

    /** The reply to info (0x24). */
    fun info(): ByteArray = firmware.copyOf(3) + bigEndian(0)

    /** Takes a start; gives the status (0x27). */
    fun start(payload: ByteArray): ByteArray {
        if (payload.size < 12) return status(ERROR)
        size = bigEndianValue(payload.copyOfRange(4, 8)).toInt()
        version = payload.copyOfRange(8, 11)
        type = payload.getOrNull(12)?.toInt() ?: FIRMWARE
        packages.clear()
        ready = size > 0
        return if (ready) status(READY) else status(ERROR)
    }

    /** Takes a data package; gives the status (0x27). */
    fun data(payload: ByteArray): ByteArray {
        if (!ready || payload.size < 4) return status(ERROR)
        val index = bigEndianValue(payload.copyOfRange(0, 4)).toInt()
        val bytes = payload.copyOfRange(4, payload.size)
        when (index) {
            packages.size -> packages += bytes
            // the package before, sent again
            packages.size - 1 -> packages[index] = bytes
            else -> return status(ERROR, index)
        }
        return status(if (received >= size) UPLOADING else DOWNLOADING, index)
    }

    /** Takes an apply; true when the whole image was received and is now the product's. */
    fun apply(): Boolean {
        if (!ready || received < size) return false
        val image = packages.fold(ByteArray(0)) { all, it -> all + it }.copyOf(size)
        if (type == FIRMWARE) {
            firmware = version
            kept("firmware", firmware)
        } else {
            files[type] = image
            kept("file $type (${image.size} bytes)", image.copyOf(minOf(8, image.size)))
        }
        ready = false
        packages.clear()
        return true
    }

    fun cancel() {
        ready = false
        packages.clear()
    }

    private fun status(status: Int, index: Int = 0) = bytes(status) + bigEndian(index.toLong())

    private companion object {
        const val FIRMWARE = 0
        const val ERROR = 0
        const val READY = 1
        const val DOWNLOADING = 2
        const val UPLOADING = 3
    }
}
