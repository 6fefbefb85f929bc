/*
 * Serializes and parses GATT command frames with a four-byte header ending in a big-endian payload
 * length; parsing keeps the command id and treats all bytes after the header as payload.
 */
package com.quavorio.command.common

open class GeneralGattCommandLongBE : GeneralGattCommand {
    private var payloadStartIndex = 4

    constructor()

    // Header: identifier, command id, then a 16-bit big-endian payload length
    override fun data(): ByteArray {
        // With payloadLen 0x0123 the length bytes are 0x01, 0x23.
        val data = byteArrayOf(
            identifier,
            commandID,
            ((payloadLen shr 8) and 0xff).toByte(),
            payloadLen.toByte()
        )

        payload?.let {
            val result = ByteArray(data.size + it.size)
            System.arraycopy(data, 0, result, 0, data.size)
            System.arraycopy(it, 0, result, data.size, it.size)
            return result
        }
        return data
    }

    constructor(buffer: ByteArray) {
        // Shorter buffers leave fields unchanged; a four-byte buffer gives an empty payload.
        if (buffer.size >= 4) {
            commandID = buffer[1]

            val bufLen = buffer.size - payloadStartIndex
            val byteArray = ByteArray(bufLen)
            System.arraycopy(buffer, payloadStartIndex, byteArray, 0, bufLen)
            payload = byteArray
        }
    }

}
