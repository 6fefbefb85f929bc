/*
 * Decodes a device analytics byte payload into nested maps keyed by cloud field names.
 * parseAnalytics2 wraps the bytes in a little-endian ByteBuffer and skips a 4-byte header when
 * Tools.isEmptyHeader(devicePid) holds. It then reads category blocks in sequence: a one-byte
 * category id, followed by chunks pulled through readSizedChunk, each made of an id, a length and
 * a payload. Some categories repeat the chunk read as many times as
 * DeviceAnalyticsFeature4.getFeatureCount reports; category 7 instead hands its single payload to
 * parseAudioStatusList, which calls decodeVolume on each record. After the loop, a derived
 * playback battery duration is added to the playback-usage map.
 */
package com.quavorio.command.analytics

import app.productconfig.ProductConfigHelper
import ble.bytes.HexUtils
import bluetooth.ByteReader
import com.google.gson.Gson
import com.quavorio.command.analytics.DeviceAnalyticsFeature4.*
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

/**
 * Keeps no per-call state besides the constant TAG, so one instance can parse any number of
 * payloads.
 */
class DeviceAnalyticsParser {

    companion object {
        private var TAG = DeviceAnalyticsParser::class.java.name
    }

    /**
     * Builds an 8-character binary string from two leading zeros plus bits 6 down to 1 of value,
     * so the result equals (value shr 1) and 0x3F, always in 0..63 and within Byte range for
     * toByte(2). Example: 0x8A gives "00000101", which is 5; bits 0 and 7 never affect it. Sign
     * extension from a negative byte leaves these low bits unchanged.
     */
    private fun decodeVolume(value: Int): Int {
        var result = "00"
        for (i in 6 downTo 1) {
            result += (value shr i) and 1
        }
        DebugLog.debug(TAG, "volume ==$value, final string == $result")
        val parsedValue = result.toByte(2)
        DebugLog.debug(TAG, "volume result == $parsedValue")
        return parsedValue.toInt()
    }

    /**
     * Parse 0x07 Audio Status payload.
     *
     * Each record is 4 bytes:
     *   byte 0: charging bit + volume bits
     *   byte 1: BravoNix status bits + audio status bits
     *   byte 2: EQCategoryId
     *   byte 3: PlayDuration
     */
    private fun parseAudioStatusList(devicePid: String, featureValue: ByteArray): ArrayList<HashMap<String, Any>> {
        val audioStatusList = ArrayList<HashMap<String, Any>>()
        var index = 0

        // Records are read four bytes at a time while index is inside the array; a trailing
        // partial record makes the index+1 to index+3 reads throw, and the catch in
        // parseAnalytics2 turns that into the end of parsing.
        while (index < featureValue.size) {
            val audioStatus = HashMap<String, Any>()

            // Only the lowest bit after the shift is kept, so the sign extension from toInt() does
            // not change the charging flag.
            val chargingStatus = ((featureValue[index].toInt() shr 7) and 1)
            val volumeDecoded = decodeVolume(featureValue[index].toInt())

            val bravoNixByte = featureValue[index + 1].toInt() and 0xFF
            DebugLog.debug(TAG, "Audio Status bravoNixByte :: $bravoNixByte")
            // Bits 7 and 6 form a two-character binary string that toByte(2) later turns into
            // 0..3; for byte 0xB8 (10111000) it is "10", which is 2.
            val bravoNixString = "" +
                    ((bravoNixByte shr 7) and 1) +
                    ((bravoNixByte shr 6) and 1)

            // Tuner 3 (empty header = Tuner 3) uses three AudioStatus bits;
            // other devices use two.
            val audioStatusString = if (Tools.isEmptyHeader(devicePid)) {
                ("" + ((bravoNixByte shr 5) and 1) +
                        ((bravoNixByte shr 4) and 1) +
                        ((bravoNixByte shr 3) and 1))
            } else {
                ("" + ((bravoNixByte shr 5) and 1) +
                        ((bravoNixByte shr 4) and 1))
            }

            // Masking keeps byte values above 127 from being stored as negative numbers.
            val eqCategoryId = featureValue[index + 2].toInt() and 0xFF
            val playDuration = featureValue[index + 3].toInt() and 0xFF
            index += 4

            DebugLog.debug(TAG, "Bravonix Status String :: $bravoNixString")
            DebugLog.debug(TAG, "Bravonix Status toInt(16) :: ${bravoNixString.toInt(16)}")
            DebugLog.debug(TAG, "Bravonix Status toByte(2).toInt() :: ${bravoNixString.toByte(2).toInt()}")
            DebugLog.debug(TAG, "Bravonix Status toInt :: ${bravoNixString.toInt()}")

            DebugLog.debug(TAG, "Audio Status String :: $audioStatusString")
            DebugLog.debug(TAG, "Audio Status toInt(16) :: ${audioStatusString.toInt(16)}")
            DebugLog.debug(TAG, "Audio Status toByte(2).toInt() :: ${audioStatusString.toByte(2).toInt()}")
            DebugLog.debug(TAG, "Audio Status toInt :: ${audioStatusString.toInt()}")

            audioStatus[ChargingStatus.cloudName] = chargingStatus
            audioStatus[VolumeLevel.cloudName] = volumeDecoded
            // Both bit strings are parsed as base 2, so with byte 1 = 0xB8 BravoNixStatus becomes
            // 2, and AudioStatus becomes 7 ("111") for an empty-header device or 3 ("11")
            // otherwise.
            audioStatus[BravoNixStatus.cloudName] = bravoNixString.toByte(2).toInt()
            audioStatus[AudioStatus.cloudName] = audioStatusString.toByte(2).toInt()
            audioStatus[EQCategoryId.cloudName] = eqCategoryId
            audioStatus[PlayDuration.cloudName] = playDuration

            audioStatusList.add(audioStatus)
        }

        return audioStatusList
    }

    /** Read a length-prefixed chunk: 1-byte subFeatId followed by 2-byte payloadLength + payload. */
    private fun java.nio.ByteBuffer.readSizedChunk(): Pair<Int, ByteArray> {
        // Consumes 3 + length bytes and advances the buffer position, which keeps the caller
        // aligned on the next chunk even when it discards the payload.
        val subFeatId = get().toInt() and 0xFF
        // With the little-endian order set in parseAnalytics2, bytes 0x04 0x01 give length 260;
        // the mask keeps lengths of 0x8000 and above positive.
        val length = short.toInt() and 0xFFFF  // read in the buffer's byte order
        // Filling this array throws BufferUnderflowException when fewer than length bytes remain.
        val payload = ByteArray(length)
        get(payload)
        return Pair(subFeatId, payload)
    }

    /**
     * Returns a new HashMap holding what was decoded before the payload ran out or before the
     * first failing block; values are counters, HashMaps of counters or lists of record maps.
     */
    fun parseAnalytics2(devicePid: String, receivedAllPayload: ByteArray): HashMap<String, Any> {
        DebugLog.debug(TAG, "parseAnalytics() called with devicePid=$devicePid, payload=${HexUtils.toHexString(receivedAllPayload)}")
        val resultMap = mutableMapOf<String, Any>()
        val buffer = java.nio.ByteBuffer.wrap(receivedAllPayload).order(java.nio.ByteOrder.LITTLE_ENDIAN)

        // This skip runs outside the try below, so for such a device a payload shorter than 4
        // bytes throws BufferUnderflowException to the caller.
        if (Tools.isEmptyHeader(devicePid)) {
            repeat(4) { buffer.get() } // skip 4-byte header for Tuner 3
        }

        DebugLog.debug(TAG, "parseAnalytics payload size=${receivedAllPayload.size}, isTuner3=${Tools.isEmptyHeader(devicePid)}")

        // Fewer than four leftover bytes are ignored without any log.
        while (buffer.remaining() >= 4) { // minimum: featId(1) + subFeatId(1) + length(2)
            // Any exception inside one block ends the whole loop, while entries already stored in
            // resultMap are kept.
            try {
                val featId = buffer.get().toInt() and 0xFF
                // Used as the repeat count for multi-chunk categories; categories 4, 7, 9, 10 and
                // 11 read exactly one chunk whatever this returns.
                val subFeatureCount = DeviceAnalyticsFeature4.getFeatureCount(devicePid, featId)
                DebugLog.debug(TAG, "categoryId=0x${featId.toString(16)} features=$subFeatureCount")

                when (featId) {
                    // The chunk's own subFeatId is read and ignored here.
                    4 -> {
                        // Power cable insert duration
                        resultMap[DeviceAnalyticsFeature4.PowerCableInsertDuration.cloudName] = ByteReader.readInt(buffer.readSizedChunk().second, 0)
                    }

                    5 -> {
                        // Button Usage — dispatch by subFeatId
                        val buttonUsageMap = hashMapOf<String, Any>()
                        // Each chunk is consumed before its subFeatId is examined, so ignored or
                        // unknown ids still leave the buffer at the next chunk.
                        repeat(subFeatureCount) {
                            val (subFeatId, subData) = buffer.readSizedChunk()
                            when (subFeatId) {
                                1 -> buttonUsageMap[TimesOfDutPowerOn.cloudName] = ByteReader.readInt(subData, 0)
                                2 -> buttonUsageMap[DurationOfPowerOn.cloudName] = ByteReader.readInt(subData, 0)
                                3 -> buttonUsageMap[TimesOfPlayPausePressed.cloudName] = ByteReader.readInt(subData, 0)
                                // Six preset counters at two-byte spacing, offsets 0 through 10,
                                // are stored only for empty-header devices; other devices consume
                                // the chunk and store nothing.
                                4 -> if (Tools.isEmptyHeader(devicePid)) {
                                    buttonUsageMap[TimesOfPreset1Pressed.cloudName] = ByteReader.readInt(subData, 0)
                                    buttonUsageMap[TimesOfPreset2Pressed.cloudName] = ByteReader.readInt(subData, 2)
                                    buttonUsageMap[TimesOfPreset3Pressed.cloudName] = ByteReader.readInt(subData, 4)
                                    buttonUsageMap[TimesOfPreset4Pressed.cloudName] = ByteReader.readInt(subData, 6)
                                    buttonUsageMap[TimesOfPreset5Pressed.cloudName] = ByteReader.readInt(subData, 8)
                                    buttonUsageMap[TimesOfPreset6Pressed.cloudName] = ByteReader.readInt(subData, 10)
                                } else {}
                                // Stored only when the product configuration reports bedside-lamp
                                // support; otherwise the chunk is dropped.
                                5 -> if (ProductConfigHelper.supportsBedsideLamp(devicePid)) buttonUsageMap[BtnBedsideTappingLampTriggeredTimes.cloudName] = ByteReader.readInt(subData, 0)
                                else -> DebugLog.debug(TAG, "category 0x05: unknown subFeatId=0x${subFeatId.toString(16)}, consumed ${subData.size} bytes")
                            }
                        }
                        // Stored even when empty, replacing any map from an earlier category-5
                        // block.
                        resultMap[ButtonUsage.cloudName] = buttonUsageMap
                    }

                    7 -> {
                        // Audio Status
                        val audioData = buffer.readSizedChunk().second
                        val audioStatusList = parseAudioStatusList(devicePid, audioData)
                        // A further category-7 block appends its records after those already
                        // stored instead of replacing them.
                        if (resultMap.containsKey(DevicePlayAnalytics.cloudName)) {
                            @Suppress("UNCHECKED_CAST")
                            resultMap[DevicePlayAnalytics.cloudName] = resultMap[DevicePlayAnalytics.cloudName] as ArrayList<HashMap<String, Any>> + audioStatusList
                        } else {
                            resultMap[DevicePlayAnalytics.cloudName] = audioStatusList
                        }
                    }

                    8 -> {
                        // Battery Info — dispatch by subFeatId
                        val batteryInfoMap = hashMapOf<String, Any>()
                        repeat(subFeatureCount) {
                            val (subFeatId, subData) = buffer.readSizedChunk()
                            when (subFeatId) {
                                // Model and serial number are decoded with String(ByteArray),
                                // which uses the platform default charset; subFeatIds other than 1
                                // to 3 are consumed and dropped.
                                1 -> batteryInfoMap[BatteryPackModel.cloudName] = String(subData)
                                2 -> batteryInfoMap[BatteryCellConnection.cloudName] = ByteReader.readInt(subData, 0)
                                3 -> batteryInfoMap[BatterySN.cloudName] = String(subData)
                            }
                        }
                        resultMap[BatteryInfo.cloudName] = batteryInfoMap
                    }

                    9 -> {
                        // LightShowDuration — list of (LightShowID UINT8, Duration UINT16 minutes)
                        val lightShowList = ArrayList<HashMap<String, Any>>()
                        val subData = buffer.readSizedChunk().second
                        DebugLog.debug(TAG, "LightShowDuration bytes=${subData.size} hex=${HexUtils.toHexString(subData)}")
                        var i = 0
                        // The i + 2 < size test requires a full 3-byte record; with 7 bytes,
                        // records start at 0 and 3, and the last byte is ignored.
                        while (i + 2 < subData.size) {
                            val showId = subData[i].toInt() and 0xFF
                            val duration = ByteReader.readInt(subData, i + 1)
                            // Shows with a zero duration are left out of the list.
                            if (duration > 0) {
                                lightShowList.add(hashMapOf(
                                    LightShowID.cloudName to showId,
                                    LightShowDurationInMinutes.cloudName to duration
                                ))
                            }
                            DebugLog.debug(TAG, "LightShow id=$showId duration=$duration")
                            i += 3
                        }
                        resultMap[LightShowDuration.cloudName] = lightShowList
                    }

                    10 -> {
                        // MoodSoundDuration — list of (ModeID UINT8, Duration UINT16 minutes)
                        val moodSoundList = ArrayList<HashMap<String, Any>>()
                        val subData = buffer.readSizedChunk().second
                        DebugLog.debug(TAG, "MoodSound bytes=${subData.size} hex=${HexUtils.toHexString(subData)}")
                        var i = 0
                        // Same 3-byte record walk as category 9, but the id is stored under the
                        // literal key "mode_id".
                        while (i + 2 < subData.size) {
                            val modeId = subData[i].toInt() and 0xFF
                            val duration = ByteReader.readInt(subData, i + 1)
                            if (duration > 0) {
                                moodSoundList.add(hashMapOf(
                                    "mode_id" to modeId,
                                    MoodSoundDuration.cloudName to duration
                                ))
                            }
                            DebugLog.debug(TAG, "MoodSound modeId=$modeId duration=$duration")
                            i += 3
                        }
                        resultMap[MoodSoundDuration.cloudName] = moodSoundList
                    }

                    11 -> {
                        // Sunset Mode Times Triggered — repeating sets of (SunsetTimer UINT16 minutes, TriggeredTimes UINT16)
                        val sunsetList = ArrayList<HashMap<String, Any>>()
                        val subData = buffer.readSizedChunk().second
                        DebugLog.debug(TAG, "SunsetMode bytes=${subData.size} hex=${HexUtils.toHexString(subData)}")
                        var i = 0
                        // Each record needs four bytes; with 10 bytes, records start at 0 and 4,
                        // and the last 2 bytes are skipped.
                        while (i + 3 < subData.size) {
                            val sunsetTimer = ByteReader.readInt(subData, i)
                            val triggeredTimes = ByteReader.readInt(subData, i + 2)
                            // Only timer settings with a nonzero trigger count are kept.
                            if (triggeredTimes > 0) {
                                sunsetList.add(hashMapOf(
                                    "sunset_timer" to sunsetTimer,
                                    "triggered_times" to triggeredTimes
                                ))
                            }
                            DebugLog.debug(TAG, "SunsetMode sunsetTimer=$sunsetTimer triggeredTimes=$triggeredTimes")
                            i += 4
                        }
                        resultMap[SunsetModeTimesTriggered.cloudName] = sunsetList
                    }

                    else -> {
                        // Generic single-value categories
                        val featureMap = hashMapOf<String, Any>()
                        repeat(subFeatureCount) {
                            val (subFeatId, subData) = buffer.readSizedChunk()
                            featureMap[DeviceAnalyticsFeature4.getCloudName2(featId, subFeatId)] = ByteReader.readInt(subData, 0)
                        }
                        val cloudName = DeviceAnalyticsFeature4.getCloudNameByCategory(featId)
                        // When the category has no cloud name, its chunks have still been
                        // consumed, so parsing stays aligned but their values are dropped.
                        if (cloudName.isNotEmpty()) {
                            resultMap[cloudName] = featureMap
                        }
                    }
                }
            } catch (e: Exception) {
                // The logged position is where the buffer stood when the failure surfaced, not
                // necessarily the start of the failing block.
                DebugLog.error(TAG, "parseAnalytics error at buffer position ${buffer.position()}: ${e.message}")
                break
            }
        }

        // Runs after the loop, so it sees the final playback-usage map; if that map is absent the
        // cast throws, which is only logged, and no battery duration is added.
        try {
            // Compute Playback Battery Duration = Playback Duration - With Power Plug-in
            @Suppress("UNCHECKED_CAST")
            val playbackMap = resultMap[PlaybackUsage.cloudName] as HashMap<String, Int>
            val durationWithPowerPlugIn = playbackMap[DurationOfPlaybackWithPowerPlugIn.cloudName] as Int? ?: 0
            val durationOfMusicPlayback = playbackMap[DurationOfMusicPlayback.cloudName] as Int? ?: 0
            // Missing counters count as 0; for example, 120 of music playback and 45 with power
            // plug-in give 75, and the result is negative if the plug-in figure is larger.
            val playbackBatteryDuration = durationOfMusicPlayback - durationWithPowerPlugIn
            playbackMap[PlaybackBatteryDuration.cloudName] = playbackBatteryDuration
            resultMap[PlaybackUsage.cloudName] = playbackMap
        } catch (e: Exception) {
            DebugLog.error(TAG, "exception playback battery duration :: ${e.message}")
        }

        DebugLog.debug(TAG, "final analytics values :: ${Gson().toJson(resultMap)}")
        return HashMap<String, Any>(resultMap)
    }
}
