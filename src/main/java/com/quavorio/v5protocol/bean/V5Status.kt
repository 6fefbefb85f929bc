/*
 * Unpacks a two-byte status word into error code (bits 0–7), category (bits 8–14) and status flag
 * (bit 15), where a zero flag means success; payloads shorter than two bytes throw.
 */
package com.quavorio.v5protocol.bean

import androidx.annotation.Keep
import com.quavorio.v5protocol.V5Util
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet

@Keep
data class V5Status(
    val statusCode: Int, // 0: success, 1: failure
    val categoryId: Int,
    val errorCode: Int,
) {
    fun isSuccess(): Boolean = statusCode == 0

    companion object {
        // status: 2 bytes;
        fun fromPayload(payload: ByteArray): V5Status {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val pStatus = ByteArray(2)
            buffer.get(pStatus)

            // BitSet.valueOf numbers bits from the lowest bit of the first byte, so for bytes 0x05
            // 0x83 the error bits come from 0x05, the category from the low seven bits of 0x83 and
            // the flag from its top bit.
            val temp = BitSet.valueOf(ByteBuffer.wrap(pStatus).order(ByteOrder.LITTLE_ENDIAN))

            val bit1 = 0x01

            @Suppress("UnnecessaryVariable", "LocalVariableName")
            val errorCode = V5Util.toInt(temp[0, 8], 8)

            @Suppress("UnnecessaryVariable", "LocalVariableName")
            val categoryId = V5Util.toInt(temp[8, 15], 7)

            @Suppress("UnnecessaryVariable", "LocalVariableName")
            val statusCode = V5Util.toInt(temp[15, 16], bit1)
            return V5Status(statusCode, categoryId, errorCode)
        }
    }
}
