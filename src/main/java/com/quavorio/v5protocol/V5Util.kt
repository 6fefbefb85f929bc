/*
 * Stateless helpers for bit sets, hex output and sentinel values in protocol data.
 */
package com.quavorio.v5protocol

import java.util.BitSet

data object V5Util {
    /**
     * Bits 0 through 7 are set, which toByte turns into 0xFF, that is -1.
     */
    fun newFullBitSet(): BitSet =
        BitSet(8).apply { set(0, 8) }

    /**
     * bitCount is the number of bits that are read, starting with the right-most bit.
     */
    fun toByte(bitSet: BitSet, bitCount: Int = 8): Byte =
        toInt(bitSet, bitCount = bitCount).toByte()

    /**
     * Each set bit i adds 1 shl i, so bits 0 and 2 give 5; bits at or above bitCount are ignored.
     */
    fun toInt(bitSet: BitSet, bitCount: Int): Int {
        var value: Int = 0
        for (i in 0..<bitCount) {
            if (bitSet[i]) {
                value = value or (1.shl(i))
            }
        }
        return value
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun toHexString(bytes: ByteArray): String {
        // Gives pairs of lowercase hex digits joined by spaces, so bytes 1 and -85 give "01 ab".
        return bytes.toHexString().chunked(2).joinToString(separator = " ")
    }

    /**
     * This and the two helpers below map one fixed value to null and pass every other value
     * through unchanged.
     */
    fun Byte.asByteOrNull(): Byte? =
        if (this == (-1).toByte()) {
            null
        } else {
            this
        }

    fun Float.asFloatOrNull(): Float? =
        if (this == 4294967295.00F) {
            null
        } else {
            this
        }

    fun Short.asShortOrNull(): Short? =
        if (this == (-1).toShort()) {
            null
        } else {
            this
        }
}
