/*
 * Holds one frame of the protocol and converts it to and from bytes. toBytes writes an 8-byte
 * little-endian header (identifier, command id, package count, package index, payload length)
 * followed by the payload, and parse reads the same layout back.
 */
package com.quavorio.v5protocol

import com.quavorio.discover.util.Tools
import java.nio.ByteBuffer
import java.nio.ByteOrder

class V5Package(
    val identifier: V5Identifier,
    val commandId: Short,
    val packageCount: Int,
    val packageIndex: Int,
    private val payloadLength: Int,
    val payload: ByteArray?
) {
    fun toBytes(): ByteArray {
        // The header takes 8 bytes, so a 3-byte payload gives an 11-byte array.
        val packageByteBuffer: ByteBuffer = ByteBuffer.allocate(payloadLength + 8).order(ByteOrder.LITTLE_ENDIAN)
        packageByteBuffer.putShort(identifier.id)
        packageByteBuffer.putShort(this.commandId)
        // Count and index keep only their low 8 bits.
        packageByteBuffer.put(packageCount.toByte())
        packageByteBuffer.put(packageIndex.toByte())
        packageByteBuffer.putShort(payloadLength.toShort())
        // A null or empty payload leaves only the header.
        if (!Tools.isNullOrEmptyBytes(payload)) {
            packageByteBuffer.put(payload!!)
        }
        return packageByteBuffer.array()
    }

    companion object {
        fun parse(onePackageBytes: ByteArray): V5Package {
            val packageByteBuffer: ByteBuffer = ByteBuffer.wrap(onePackageBytes).order(ByteOrder.LITTLE_ENDIAN)
            val rawIdentifier: Short = packageByteBuffer.getShort()
            // An id matching no V5Identifier throws a NullPointerException through the !!
            // operator.
            val identifier: V5Identifier = V5Identifier.entries.firstOrNull { it: V5Identifier -> it.id == rawIdentifier }!!
            val commandId: Short = packageByteBuffer.getShort()
            // Count, index and length are read unsigned, so a byte 0xFF becomes 255, not -1.
            val packageCount: Int = packageByteBuffer.get().toUByte().toInt()
            val packageIndex: Int = packageByteBuffer.get().toUByte().toInt()
            val packageSize: Int = packageByteBuffer.getShort().toUShort().toInt()
            val packageData = ByteArray(packageSize)
            // Fewer remaining bytes than the declared length throws BufferUnderflowException;
            // extra trailing bytes are ignored.
            packageByteBuffer.get(packageData)
            return V5Package(identifier, commandId, packageCount, packageIndex, packageSize, packageData)
        }
    }
}
