/*
 * Decodes volume-level usage analytics from consecutive three-byte records. Each record is an
 * unsigned volume level byte followed by two bytes that Tools.readLittleEndianUInt converts into
 * minutes spent at that level.
 */
package com.quavorio.v5protocol.bean.analytics

import bluetooth.readBytesOrNull
import com.quavorio.discover.util.Tools
import java.nio.ByteBuffer

data class AnalyticsVolume private constructor(
    val volumeLevel: Int,
    // Time spend in the volume level in minutes.
    val durationInMinutes: UInt,
) {
    /**
     * Used for logging, for example "volume[3] duration[42]".
     */
    override fun toString(): String {
        return "volume[$volumeLevel] duration[$durationInMinutes]"
    }

    companion object {
        fun ByteArray.toVolumeList(): List<AnalyticsVolume> {
            if (size == 0 || size % 3 != 0) {
                // Each data item has 3 bytes.
                return emptyList()
            }
            val buffer = ByteBuffer.wrap(this)
            val list = mutableListOf<AnalyticsVolume>()
            while (buffer.hasRemaining()) {
                // toUByte keeps levels above 127 positive, so byte 0xC8 becomes 200 rather than
                // -56; a failed read ends the loop.
                val volumeLevel = runCatching { buffer.get().toUByte().toInt() }.getOrNull() ?: break
                val durationBytes = buffer.readBytesOrNull(2) ?: break
                val duration = with(Tools) { durationBytes.readLittleEndianUInt() }.toUInt()
                list.add(
                    AnalyticsVolume(
                        volumeLevel = volumeLevel,
                        durationInMinutes = duration,
                    ),
                )
            }
            return list.toList()
        }
    }
}
