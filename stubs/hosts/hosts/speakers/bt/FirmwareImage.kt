package hosts.speakers.bt

/**
 * The header by which a stand-in product knows a firmware image: the image begins with a line of
 * text, `<pid> <version>` and a line feed (e.g. `2201 1.5.0`), as the stand-in cloud's images do;
 * the bytes after it are the image's body.
 */
object FirmwareImage {
    /** The version of [image] (one byte a part, "1.5.0" -> 01 05 00) when it is an image for [pid]; else null. */
    fun version(image: ByteArray, pid: Int): ByteArray? {
        val end = image.indexOf('\n'.code.toByte()).takeIf { it in 1..40 } ?: return null
        val parts = String(image, 0, end, Charsets.US_ASCII).trim().split(' ')
        if (parts.size != 2 || parts[0].toIntOrNull(16) != pid) return null
        val version = parts[1].split('.').map { it.toIntOrNull()?.takeIf { v -> v in 0..255 } ?: return null }
        return ByteArray(version.size) { version[it].toByte() }
    }
}
