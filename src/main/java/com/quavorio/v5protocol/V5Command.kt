/*
 * Defines a protocol command by identifier, command id and optional payload, and frames that
 * payload as V5Package objects: splitIntoPackages cuts it into MTU-sized chunks behind each 8-byte
 * header, while toV5Package sends it whole.
 */
package com.quavorio.v5protocol

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.ceil
import kotlin.math.max

interface V5Command {
    fun getCommandId(): Short

    val identifier: V5Identifier

    val payload: ByteArray?

    fun getTimeoutMillis(): Long = 6000L

    /**
     * A null payload counts as length 0.
     */
    fun payloadLength() = payload?.size ?: 0

    fun splitIntoPackages(mtuSize: Int): List<V5Package> {
        // Room left in one package after the 8-byte header; an MTU of 20 leaves 12 bytes.
        val onePackageDataSize = mtuSize - 8
        // At least one package is made, so an empty or null payload still yields one header-only
        // package; a 30-byte payload at 12 bytes per package gives ceil(2.5) = 3.
        val packageCount = max(1, ceil(payloadLength().toFloat() / onePackageDataSize).toInt())
        val list = ArrayList<V5Package>(packageCount)
        for (i in 0..<packageCount) {
            var currentPackageData: ByteArray? = null
            if (payload != null) {
                val wholeDataByteBuffer: ByteBuffer =
                    ByteBuffer.wrap(payload!!).order(ByteOrder.LITTLE_ENDIAN)
                // skip the bytes already carried by the earlier packages
                wholeDataByteBuffer.position(i * onePackageDataSize)
                if (i < packageCount - 1) {
                    currentPackageData = ByteArray(onePackageDataSize)
                    wholeDataByteBuffer[currentPackageData].let {}
                } else {
                    // The last package takes whatever remains, 6 bytes in that example.
                    currentPackageData = ByteArray(wholeDataByteBuffer.remaining())
                    wholeDataByteBuffer[currentPackageData].let {}
                }
            }
            // Each package's length field is its own chunk size, not the whole payload's.
            val v5Package: V5Package =
                V5Package(identifier, getCommandId(), packageCount, i, currentPackageData?.size ?: 0, currentPackageData)
            list.add(v5Package)
        }

        return list
    }

    /**
     * Wraps the whole payload in one package without splitting; the defaults mark it as package 0
     * of 1.
     */
    fun toV5Package(packageCount: Int = 1, packageIndex: Int = 0): V5Package {
        return V5Package(identifier, getCommandId(), packageCount, packageIndex, payloadLength(), payload)
    }
}
