/*
 * Checksums a byte array or file from a zero start like ForwardCrc, but puts the four 0xFF bytes
 * before the data and walks the buffer in two-byte steps from the end. Null or empty input yields
 * null.
 */
package app.util.crc

object ReversedCrc: BaseCrc() {
    /**
     * Within each pair the earlier byte goes first. For five bytes the order is indices 3, 4, 1,
     * 2, then 0 alone, because an odd length leaves a single byte at the front.
     */
    private fun computeCrc(buf: ByteArray): Long {
        var crc = 0L
        var i = buf.size
        while (i > 0) {
            if (i >= 2) {
                val delta = buf[i - 2].toLong() and 0xffL
                crc = crcStep(crc, delta)
            }

            val delta2 = buf[i - 1].toLong() and 0xffL
            crc = crcStep(crc, delta2)

            i -= 2
        }

        return crc
    }

    private fun padBytes(data: ByteArray): ByteArray? {
        if (data.isEmpty()) return null
        val padded = ByteArray(data.size + 4)
        for (i in padded.indices) {
            padded[i] = 0xFF.toByte()
        }
        System.arraycopy(data, 0, padded, 4, data.size)
        return padded
    }

    fun checksumFile(filePath: String?): Long? {
        val buf = readFile2(filePath) ?: return null
        return checksum(buf)
    }

    fun checksum(buf: ByteArray?): Long? {
        if (buf == null || buf.isEmpty()) return null
        val padded = padBytes(buf) ?: return null
        return computeCrc(padded)
    }
}
