package com.quavorio.command.analytics

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The device analytics replies: the 16-bit fields that the parsers read through bluetooth.ByteReader.
 */
class AnalyticsReplyDecodingTest {

    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun sunsetRecordsAreReadAsLittleEndianPairsAndZeroTriggersDropped() {
        // category 0x0B, sub-feature 1, length 8: (300 min, 2 times), (60 min, 0 times)
        val payload = bytes(0x0B, 0x01, 0x08, 0x00, 0x2C, 0x01, 0x02, 0x00, 0x3C, 0x00, 0x00, 0x00)

        val result = DeviceAnalyticsParser().parseAnalytics2("2000", payload)

        assertEquals(
            listOf(hashMapOf("sunset_timer" to 300, "triggered_times" to 2)),
            result[DeviceAnalyticsFeature4.SunsetModeTimesTriggered.cloudName],
        )
    }

    @Test
    fun homeRecordKeyIsFourHexDigitsAndValueBigEndian() {
        // one packet: key 0x0101, length 2, a skipped byte, value 01 05
        val result = OneDeviceAnalyticsParser.parse(bytes(1, 0, 0x01, 0x01, 0x02, 0x00, 0x01, 0x05))

        assertEquals(mapOf("0x0101" to 261), result)
    }
}
