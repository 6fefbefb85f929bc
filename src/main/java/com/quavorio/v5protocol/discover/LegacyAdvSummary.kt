/*
 * Logs a debug view of the advertisement header: the pid and the mask in hex and binary. It then
 * walks FeatureSpec from bit 15 to bit 0, cuts each flagged field's bytes from the tail at a
 * running offset, and ends by comparing the summed expected length with the real tail length.
 */
package com.quavorio.v5protocol.discover

import battery.FeatureEntry
import com.quavorio.log.DebugLog
import java.util.BitSet

private const val TAG = "V5BLELegacyAdvParseMixin"

// Logs the raw bytes of every field flagged in the mask, sliced from the payload that follows the mask.
internal fun logSummary(
    pidRaw: ByteArray,
    pidText: String,
    maskRaw: ByteArray,
    maskBits: BitSet,
    tailRaw: ByteArray,
) {
    val featureSpec = LegacyAdvParseMixin.FeatureSpec
    DebugLog.debug(
        TAG,
        "summary >>> pidRaw[${pidRaw.toHexText()}] pid[$pidText] maskRaw[${maskRaw.toHexText()}] maskBinary[${maskRaw.toBinaryString()}]",
    )
    // The offset advances only for fixed-length entries, matching the order the parser reads them
    // in.
    var tailOffset = 0
    var maskExpectedLength = 0
    featureSpec.features.forEach { entry: FeatureEntry ->
        if (!maskBits[entry.id]) return@forEach

        val entryLength = entry.length
        // coerceAtMost keeps both ends within the tail, so a short payload logs a truncated or
        // empty slice instead of throwing.
        val raw = when (entryLength) {
            // The variable-length entry takes everything left and adds nothing to the offset or
            // the expected length.
            null -> tailRaw.copyOfRange(tailOffset.coerceAtMost(tailRaw.size), tailRaw.size)
            else -> tailRaw.copyOfRange(
                tailOffset.coerceAtMost(tailRaw.size),
                (tailOffset + entryLength).coerceAtMost(tailRaw.size),
            )
        }

        DebugLog.debug(
            TAG,
            "summary >>> bit ${entry.id} ${entry.name} length[${entryLength ?: "variable"}] raw[${raw.toHexText()}]",
        )

        if (entryLength != null) {
            maskExpectedLength += entryLength
            tailOffset += entryLength
        }
    }
    // For example, bits 11 and 10 set expect 6 + 1 = 7 bytes; a mismatch here shows truncated or
    // extended data.
    DebugLog.debug(
        TAG,
        "summary >>> maskExpectedLength[$maskExpectedLength] actualPayloadLength[${tailRaw.size}]",
    )
}

private fun ByteArray.toBinaryString(): String {
    return joinToString("") { byte -> byte.toUByte().toString(2).padStart(8, '0') }
}

private fun ByteArray.toHexText(): String {
    return joinToString("") { byte -> byte.toUByte().toString(16).padStart(2, '0') }
}
