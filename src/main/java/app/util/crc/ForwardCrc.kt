/*
 * Checksums a byte array or file by appending four 0xFF bytes, then feeding every byte, first to
 * last, through crcStep starting from zero. Null or empty input yields null.
 */
package app.util.crc

object ForwardCrc : BaseCrc() {

    private fun computeCrc(buf: ByteArray): Long {
        var crc = 0L
        for (byte in buf) {
            // Masking keeps each byte in 0..255, so a byte of -1 is fed as 255 rather than as a
            // sign-extended negative value.
            val delta = byte.toLong() and 0xffL
            crc = crcStep(crc, delta)
        }
        return crc
    }

    private fun padBytes(data: ByteArray?): ByteArray? {
        if (data == null || data.isEmpty()) return null
        // For example, three data bytes become seven: the data at indices 0..2, then 0xFF at
        // indices 3..6.
        val padded = ByteArray(data.size + 4)
        for (i in padded.indices) {
            padded[i] = 0xFF.toByte()
        }
        System.arraycopy(data, 0, padded, 0, data.size)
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
