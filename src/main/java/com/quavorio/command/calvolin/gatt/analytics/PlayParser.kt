/*
 * Splits an analytics payload into per-play maps of raw feature bytes. parse skips the first byte
 * and reads the total play count and current play number as unsigned bytes. It then calls
 * parseFeatPayload2 repeatedly on the rest, and each call consumes one record: an ID byte, then
 * exactly the byteLength bytes of the matching FeatureReport. Each call files its record under the
 * last key of the shared result map, so a PLAY_NUMBER record switches the play for itself and
 * every later record. The first bad record fails the whole parse.
 */
package com.quavorio.command.calvolin.gatt.analytics

import ble.bytes.HexUtils
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2

object PlayParser {

    /**
     * featMap is null on any failure and when the total play count is zero; currentPlayCount is
     * copied from the header byte, not taken from PLAY_NUMBER records.
     */
    data class AnalyticsParseRsp(
            val result: Boolean,
            val totalPlayCount: Int,
            val currentPlayCount: Int,
            val featMap: Map<Int, Map<EnumPlayFeatID, ByteArray>>?
    )

    /**
     * equals and hashCode are overridden because a data class compares ByteArray fields by
     * identity; these compare contents instead. On failure, remainingPayload is the unchanged
     * input.
     */
    data class FeatParseRsp(
            val result: Boolean,
            val remainingPayload: ByteArray,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FeatParseRsp

            if (result != other.result) return false
            if (!remainingPayload.contentEquals(other.remainingPayload)) return false

            return true
        }

        override fun hashCode(): Int {
            var hash = result.hashCode()
            hash = 31 * hash + remainingPayload.contentHashCode()
            return hash
        }
    }

    //<editor-fold desc="Support">
    private val parsers: List<FeatureReport<*>> = listOf(
            PlayNumber,
            ChargingStatusAnalytics,
            VolumeLevelReport,
            TwsStatusReport,
            HarmanBravonixStatus,
            AudioInStatusFeature,
            BassBoostFeature,
            LightShowReport,
            KaraokeReport,
            SourceFeatParser,
            EqCategoryIdAnalytics,
            PlayDuration,
    )

    /**
     * If two parsers shared a featureId, associateBy would keep the later one.
     */
    private val parsersById: Map<EnumPlayFeatID, FeatureReport<*>> = parsers.associateBy { it.featureId }

    /**
     * Scans the list in order and returns the first match, so with a duplicated ID it could differ
     * from parsersById, which keeps the last.
     */
    internal fun findParser(enumFeat: EnumPlayFeatID): FeatureReport<*>? {
        return parsers.find { it.featureId == enumFeat }
    }

    /**
     * Example: with byteLength 2, the input [ID, a, b, c] stores [a, b] and returns [c] with
     * result true.
     */
    private fun parseFeatPayload2(resultMap: MutableMap<Int, MutableMap<EnumPlayFeatID, ByteArray>>, payload: ByteArray, logTag: String): FeatParseRsp {
        // Records are filed under the play number most recently written to resultMap, or under 1
        // while it is empty.
        var curPlayNum = resultMap.keys.lastOrNull() ?: 1
        DebugLog.debug(logTag, "parseFeatPayload() >>> default curPlayNum[$curPlayNum]")
        if (payload.isEmpty()) {
            return FeatParseRsp(false, payload)
        }
        val featIdValue = payload.first()
        val featId = EnumPlayFeatID.fromCommand(featIdValue)
        if (featId == null) {
            DebugLog.warn(logTag, "parseFeatPayload() >>> unknown feature id: ${HexUtils.byteToHex(featIdValue)}")
            return FeatParseRsp(false, payload)
        }
        val parser = parsersById[featId]
        if (parser == null) {
            DebugLog.warn(logTag, "parseFeatPayload() >>> no parser for feature: $featId")
            return FeatParseRsp(false, payload)
        }
        val valueBytes = payload.drop(1).toByteArray()
        val expectedLength = parser.byteLength
        // Rejecting a zero or negative length means every success consumes at least two bytes, so
        // the loop in parse always shrinks its input and ends.
        if (expectedLength <= 0 || valueBytes.size < expectedLength) {
            DebugLog.warn(logTag, "parseFeatPayload() >>> insufficient payload for feature $featId. required: $expectedLength, actual: ${valueBytes.size}")
            return FeatParseRsp(false, payload)
        }
        // Consume exactly the number of bytes required by the parser
        val consumedBytes = valueBytes.copyOfRange(0, expectedLength)
        // If this is the play number feature, update curPlayNum BEFORE storing
        if (EnumPlayFeatID.PLAY_NUMBER == featId) {
            // Only an Int result moves curPlayNum; a null or non-Int result leaves the record
            // under the previous play.
            parser.decode(consumedBytes)?.let { decoded ->
                if (decoded is Int) {
                    curPlayNum = decoded
                    DebugLog.debug(logTag, "parseFeatPayload() >>> update curPlayNum[$curPlayNum]")
                }
            }
        }
        // Reuses the play's existing map so its earlier features are kept, and re-inserts it so
        // it is the last key.
        val curPlayFeats = resultMap.remove(curPlayNum) ?: mutableMapOf()
        curPlayFeats[featId] = consumedBytes
        resultMap[curPlayNum] = curPlayFeats
        // Whatever follows this record is handed back so the next call starts at the next ID byte.
        val newPayload = valueBytes.drop(expectedLength).toByteArray()
        return FeatParseRsp(true, newPayload)
    }
    //</editor-fold desc="Support">

    fun parse(payload: ByteArray?, logTag: String): AnalyticsParseRsp {
        val debugLogEntrance = { describePayload(payload) }
        DebugLog2.debug(logTag, debugLogEntrance)

        // At least three bytes are needed: the skipped leading byte plus the two header bytes. For
        // example, [x, 2, 1] passes with an empty body and yields a success with an empty map.
        if (payload == null || payload.size < 3) {
            DebugLog.warn(logTag, "parsePayload() >>> invalid payload size.")
            return AnalyticsParseRsp(false, 0, 0, null)
        }
        var analyticsData = payload.drop(1).toByteArray()
        // The mask makes a byte such as 0xFF read as 255 rather than -1.
        val totalPlayCount = analyticsData.first().toInt() and 0xFF
        analyticsData = analyticsData.drop(1).toByteArray()
        val curPlayNum = analyticsData.first().toInt() and 0xFF
        analyticsData = analyticsData.drop(1).toByteArray()
        // A zero count returns result true but no feature map, and the current play is reported as
        // 0 regardless of the header.
        if (totalPlayCount <= 0) {
            DebugLog.warn(logTag, "parsePayload() >>> illegal totalFeatureCount[$totalPlayCount]")
            return AnalyticsParseRsp(true, totalPlayCount, 0, null)
        }
        val result = mutableMapOf<Int, MutableMap<EnumPlayFeatID, ByteArray>>()
        while (analyticsData.isNotEmpty()) {
            val macBytes2 = parseFeatPayload2(result, analyticsData, logTag)
            analyticsData = macBytes2.remainingPayload
            // A failure discards records already parsed in this call, not just the bad one.
            if (!macBytes2.result) {
                DebugLog.warn(logTag, "parsePayload() >>> parseFeatPayload failed.")
                return AnalyticsParseRsp(false, totalPlayCount, curPlayNum, null)
            }
        }

        return AnalyticsParseRsp(true, totalPlayCount, curPlayNum, result)
    }

    private fun describePayload(payload: ByteArray?): String {
        return "parsePayload() >>> payload: ${HexUtils.toHex(payload)}"
    }

    /**
     * For each play in map, its features overwrite same-ID entries in the receiver, while other
     * features already stored for that play are kept.
     */
    fun MutableMap<Int, MutableMap<EnumPlayFeatID, ByteArray>>.mergeFeatMaps(
            map: Map<Int, Map<EnumPlayFeatID, ByteArray>>,
    ) {
        map.onEach { (playNum, playFeatMap) ->
            val existingFeatures = getOrPut(playNum) { mutableMapOf() }
            playFeatMap.forEach { (featId, bytes) ->
                existingFeatures[featId] = bytes
            }
        }
    }
}
