/*
 * Reassembles multi-packet messages and decodes them into a map from hex feature keys to one value
 * per key. Each parse call adds one packet to receivedMessageMap, which persists in this singleton
 * between calls. The call returns null until the number of distinct packet indices equals the
 * packet count in the header. The complete message is then joined in index order through
 * EntryKeyComparator and walked as records made of a 2-byte key, a length byte, one skipped byte
 * and a payload, whose first two bytes become the value through toIndexedMap. Packets of different
 * messages must therefore arrive one message at a time.
 */
package com.quavorio.command.analytics

import bluetooth.ByteReader
import com.quavorio.log.DebugLog

object OneDeviceAnalyticsParser {
    private const val TAG = "OneDeviceAnalyticsParser"

    // Packets received so far, keyed by packet index, until all packets of a message are in
    private val receivedMessageMap = mutableMapOf<Int, ByteArray>()

    fun parse(receivedData: ByteArray): Map<String, Int>? {
        DebugLog.info(TAG, "parse receivedData: ${ByteReader.bytesToHex(receivedData)}")

        // Both header bytes, count and index, must be present.
        if (receivedData.size < 2) {
            DebugLog.warn(TAG, "parse warning: packet too short, size(${receivedData.size})")
            return null
        }

        val packetCount = receivedData[0]
        DebugLog.info(TAG, "parse packetCount: $packetCount")
        val packetIndex = receivedData[1]
        DebugLog.info(TAG, "parse packetIndex: $packetIndex")

        // A single-packet message drops any partial message left over from before.
        if (packetCount.toInt() == 1 && receivedMessageMap.isNotEmpty()) {
            receivedMessageMap.clear()
        }

        val receivedPayload = receivedData.copyOfRange(2, receivedData.size)
        DebugLog.info(TAG, "parse receivedPayloadSize: ${receivedPayload.size}")

        // A repeated index means a new message has begun, so packets left over from the earlier
        // message are discarded. Completion is judged only by how many distinct indices have
        // arrived, not by which ones.
        if (receivedMessageMap.containsKey(packetIndex.toInt())) {
            receivedMessageMap.clear()
        }
        receivedMessageMap[packetIndex.toInt()] = receivedPayload
        // For example, with count 3, indices 0 and 2 give size 2 and return null; a third distinct
        // index completes the message.
        if (packetCount.toInt() != receivedMessageMap.size) {
            DebugLog.warn(
                TAG,
                "parse warning: Not received completely!! packetCount($packetCount) != map.size(${receivedMessageMap.size})"
            )
            return null
        }

        val receivedAllPayload = receivedMessageMap.entries.sortedWith(EntryKeyComparator()).fold(ByteArray(0)) { acc, entry ->
            acc + entry.value
        }
        DebugLog.info(TAG, "parse receivedAllPayload: ${ByteReader.toHexString(receivedAllPayload)}")

        val resultMap = mutableMapOf<String, Int>()

        // 分别解析
        var cursor = 0
        while (cursor < receivedAllPayload.size) {
            if (cursor + 4 > receivedAllPayload.size) {
                DebugLog.warn(TAG, "parse warning: truncated header at cursor($cursor), size(${receivedAllPayload.size})")
                break
            }
            val key = (receivedAllPayload[cursor].toInt() shl 8) or
                    (receivedAllPayload[cursor + 1].toInt() and 0xFF)

            // Length is the third byte read as signed, so lengths above 127 come out negative and
            // stop parsing; the fourth header byte is skipped.
            val length = receivedAllPayload[cursor + 2].toInt()
            if (length < 0 || cursor + 4 + length > receivedAllPayload.size) {
                DebugLog.warn(TAG, "parse warning: invalid length($length) at cursor($cursor), size(${receivedAllPayload.size})")
                break
            }
            val value = receivedAllPayload.copyOfRange(cursor + 4, cursor + 4 + length)
            @Suppress("UNCHECKED_CAST")
            val map = toIndexedMap(value) as Map<Int, Any>

            // 可以使用 key 进行处理
            val keyHexString = "0x" + ByteReader.intToHex(key)
            // Only the value at index 0 is kept; a payload under two bytes yields an empty map,
            // and the record is skipped.
            val firstValue = map[0] as? Int
            if (firstValue == null) {
                DebugLog.warn(TAG, "parse warning: no value for $keyHexString, length($length)")
                cursor += 4 + length
                continue
            }
            resultMap[keyHexString] = firstValue
            // The feature lookup only feeds the log line below and does not change resultMap.
            val feature = HomeDeviceAnalyticsFeature.findByFeatureId(keyHexString)
            val featureValue = resultMap[feature?.featureId]

            DebugLog.warn(TAG, "parse -------- $feature($keyHexString): $featureValue")

            cursor += 4 + length
        }
        // Cleared after parsing, including after a break, so the next packet starts a new message.
        receivedMessageMap.clear()
        return resultMap
    }

    /**
     * Splits the bytes into consecutive pairs keyed 0, 1 and so on; an odd trailing byte is
     * ignored, so 5 bytes give keys 0 and 1.
     */
    private fun toIndexedMap(featureValue: ByteArray): Any {
        return featureValue.size
            .let { it / 2 }
            .let { (0 until it).associateWith { i ->
                ByteReader.readUnsignedShort(featureValue.copyOfRange(i * 2, i * 2 + 2))
            } }
    }
}
