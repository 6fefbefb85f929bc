/*
 * Converts a float to its four IEEE 754 bytes, little-endian unless another byte order is passed.
 */
package com.quavorio.v5protocol

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun Float.toBytes(order: ByteOrder = ByteOrder.LITTLE_ENDIAN): ByteArray {
    return ByteBuffer.allocate(Float.SIZE_BYTES).order(order).putFloat(this).array()
}
