/*
 * Parses a packed byte array of three-byte records into AnalyticsPreset values. Each record is an
 * unsigned preset id byte followed by a two-byte duration in minutes, decoded by
 * Tools.readLittleEndianUInt.
 */
package com.quavorio.v5protocol.bean.analytics

import bluetooth.readBytesOrNull
import com.quavorio.discover.util.Tools
import java.nio.ByteBuffer

data class AnalyticsPreset private constructor(
    // Preset ID.
    val presetId: Int,
    // Time spend in preset in minutes.
    val durationInMinutes: UInt,
) {
    override fun toString(): String {
        return "preset[$presetId] duration[$durationInMinutes]"
    }

    companion object {
        fun ByteArray.toPresetList(): List<AnalyticsPreset> {
            // Empty input or any length that is not a multiple of three yields an empty list
            // rather than a partial parse; for example, 7 bytes gives nothing.
            if (size == 0 || size % 3 != 0) {
                // Each data item has 3 bytes.
                return emptyList()
            }
            val buffer = ByteBuffer.wrap(this)
            val list = mutableListOf<AnalyticsPreset>()
            while (buffer.hasRemaining()) {
                // If either read fails, the loop ends and the records already parsed are kept.
                val presetId = runCatching { buffer.get().toUByte().toInt() }.getOrNull() ?: break
                val durationBytes = buffer.readBytesOrNull(2) ?: break
                val duration = with(Tools) { durationBytes.readLittleEndianUInt() }.toUInt()
                list.add(
                    AnalyticsPreset(
                        presetId = presetId,
                        durationInMinutes = duration,
                    ),
                )
            }
            return list.toList()
        }
    }
}
