/*
 * Decodes an OTA notification from a little-endian payload of at least 12 bytes; shorter payloads
 * throw BufferUnderflowException. Two status bytes go to V5Status, then percentage, offset and
 * length are read in that order.
 */
package com.quavorio.v5protocol.bean

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
data class V5OtaNotification(
    val status: V5Status,
    val percentage: Int,
    val absoluteOffset: Long,
    val lengthToRead: Int,
) {
    fun isSuccess(): Boolean = status.isSuccess()

    companion object {
        // status: 2 bytes;
        // percentage: 2 bytes;
        // absoluteOffset: 4 bytes;
        // lengthToRead: 4 bytes;
        fun fromPayload(payload: ByteArray): V5OtaNotification {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val pStatus = ByteArray(2)
            buffer.get(pStatus)
            val status = V5Status.fromPayload(pStatus)
            val percentage = buffer.short.toUShort().toInt()
            // Widened through UInt so offsets above 0x7FFFFFFF stay positive, while lengthToRead
            // stays a signed Int.
            val absoluteOffset = buffer.int.toUInt().toLong()
            val lengthToRead = buffer.int
            return V5OtaNotification(status, percentage, absoluteOffset, lengthToRead)
        }
    }
}
