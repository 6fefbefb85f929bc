/*
 * Builds GATT command frames with a four-byte header whose payload length is little-endian, and
 * parses a received frame into command id and payload.
 */
package com.quavorio.command.common

open class GeneralGattCommandLongLE() : GeneralGattCommand() {
    private var payloadStartIndex = 4

    // Header: identifier, command id, then a 16-bit little-endian payload length
    override fun data(): ByteArray {
        // With payloadLen 0x0123 the header carries 0x23 then 0x01.
        val data = byteArrayOf(
            identifier, commandID, payloadLen.toByte(),
            ((payloadLen shr 8) and 0xff).toByte()
        )

        payload?.let {
            val result = ByteArray(data.size + it.size)
            System.arraycopy(data, 0, result, 0, data.size)
            System.arraycopy(it, 0, result, data.size, it.size)
            return result
        }
        return data
    }

    constructor(buffer: ByteArray) : this() {
        // Identifier and length bytes are not read back; shorter buffers leave fields unchanged.
        if (buffer.size >= 4) {
            commandID = buffer[1]

            val bufLen = buffer.size - payloadStartIndex
            val byteArray = ByteArray(bufLen)
            System.arraycopy(buffer, payloadStartIndex, byteArray, 0, bufLen)
            payload = byteArray
        }
    }
}
