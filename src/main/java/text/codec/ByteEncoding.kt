package text.codec

fun concatToBytes(strings: Array<String>): ByteArray {
    // Calculate the total length of the resulting byte array
    var totalLength = 0
    for (str in strings) {
        totalLength += str.length
    }

    // Create the destination array with the total length
    val bytes = ByteArray(totalLength)

    // Stream the characters into the bytes
    var byteIndex = 0
    // One byte per UTF-16 char. toByte keeps only the low 8 bits, so 'Ā' (0x100) is stored as 0.
    for (str in strings) {
        for (char in str) {
            // Convert the char to a byte and place it in the ByteArray
            bytes[byteIndex++] = char.code.toByte()
        }
    }

    return bytes
}
