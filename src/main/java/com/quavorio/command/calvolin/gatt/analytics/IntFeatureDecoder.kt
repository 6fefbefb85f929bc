/*
 * Turns raw bytes into an Int, picking decodeGen2Int or decodeGen1Int; both clamp through
 * Tools.clampToMaxInt.
 */
package com.quavorio.command.calvolin.gatt.analytics

abstract class IntFeatureDecoder : FeatureDecoder<Int>{
    override fun decode(isGen2: Boolean, rawBytes: ByteArray): Int {
        // Bytes 01 02 give 258 through the big-endian Gen2 read and 513 through the little-endian
        // Gen1 read.
        return if(isGen2) decodeGen2Int(rawBytes) else decodeGen1Int(rawBytes)
    }
}
