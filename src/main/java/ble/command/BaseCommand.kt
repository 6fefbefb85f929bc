/*
 * Base for every command in this package: subclasses supply commandID and payload, and toFrame
 * wraps them in a six-byte header followed by the payload bytes.
 */
package ble.command

import frame.Command

abstract class BaseCommand : Command<Int> {
    // Frame layout: 'P' 'L', command id (little-endian), payload length (little-endian), payload bytes.
    private fun buildFrame(): ByteArray {
        // A null payload gives length zero and an empty copy, so the frame is only the header;
        // payload is read twice here, so getter-based payloads are built twice.
        val payloadLength = payload?.size ?: 0
        val payloadBytes = payload ?: ByteArray(0)
        val frame = ByteArray(payloadLength + 6)
        frame[0] = 'P'.code.toByte()
        frame[1] = 'L'.code.toByte()
        frame[2] = (commandID and 0xFF).toByte()
        frame[3] = ((commandID shr 8) and 0xFF).toByte()
        // Example: id 0x1234 with 3 payload bytes gives 50 4C 34 12 03 00 plus payload, 9 bytes;
        // only the low 16 bits are written.
        frame[4] = (payloadLength and 0xFF).toByte()
        frame[5] = ((payloadLength shr 8) and 0xFF).toByte()
        System.arraycopy(payloadBytes, 0, frame, 6, payloadBytes.size)
        return frame
    }

    fun toFrame(): ByteArray = buildFrame()

    /**
     * Defaults to false; GetFeatureSupportCommand overrides it to true.
     */
    open val displaceSameInQueue: Boolean
        get() = false
}
