/*
 * Turns a byte array of three-byte records into AnalyticsStem values. One unsigned byte gives the
 * mode id (0–255), and the next two bytes, decoded by Tools.readLittleEndianUInt, give the minutes
 * spent in that mode.
 */
package com.quavorio.v5protocol.bean.analytics

import bluetooth.readBytesOrNull
import com.quavorio.discover.util.Tools
import java.nio.ByteBuffer

data class AnalyticsStem private constructor(
    val modeId: Int,
    // Time spend in the stem mode in minutes.
    val durationInMinutes: UInt,
) {
    override fun toString(): String {
        return "mode[$modeId] duration[$durationInMinutes]"
    }

    companion object {
        fun ByteArray.toStemList(): List<AnalyticsStem> {
            // A 6-byte array yields two records; 5 bytes or 0 bytes yield an empty list.
            if (size == 0 || size % 3 != 0) {
                // Each data item has 3 bytes.
                return emptyList()
            }
            val buffer = ByteBuffer.wrap(this)
            val list = mutableListOf<AnalyticsStem>()
            while (buffer.hasRemaining()) {
                val modeId = runCatching { buffer.get().toUByte().toInt() }.getOrNull() ?: break
                val durationBytes = buffer.readBytesOrNull(2) ?: break
                val duration = with(Tools) { durationBytes.readLittleEndianUInt() }.toUInt()
                list.add(
                    AnalyticsStem(
                        modeId = modeId,
                        durationInMinutes = duration,
                    ),
                )
            }
            // Copied into a read-only list so callers cannot change the list built in the loop.
            return list.toList()
        }
    }
}
