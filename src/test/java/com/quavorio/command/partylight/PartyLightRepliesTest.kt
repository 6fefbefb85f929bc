/*
 * Checks the party light's type-length-value reply parsers. Device info fields are read by type
 * and unknown types are skipped, a merge keeps earlier values where the newer ones are null, and a
 * truncated or null payload gives null. Battery status reads a four-byte little-endian duration.
 */
package com.quavorio.command.partylight

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The party light's type-length-value replies: device info and battery status. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class) // the replies alone, without the app's start
class PartyLightRepliesTest {

    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun devInfoReadsSerialStageGroupAndSwitchesAndSkipsUnknownTypes() {
        // After the leading 0x00: type 0x40 of length 3 holds ABC, the unknown 0x99 of length 1 is
        // skipped, 0x4A of length 2 is the stage group, and 0x45 of length 1 is the sound
        // detection switch.
        val info = PLDevInfo.fromPayload(bytes(0x00, 0x40, 3, 'A'.code, 'B'.code, 'C'.code, 0x99, 1, 0x07, 0x4a, 2, 0x01, 0x02, 0x45, 1, 0x01))!!
        assertEquals("ABC", info.devSerialNumber)
        // The two stage group bytes 01 02 are read high byte first as 0x0102.
        assertEquals(0x0102.toShort(), info.stageGroupId)
        assertTrue(info.hasStageGroupId())
        assertEquals(Switch.ON, info.soundDetection)
        // No dance mode record is present, so that field stays null.
        assertNull(info.danceMode)
    }

    @Test
    fun devInfoMergeKeepsOldValuesWhereTheNewAreNull() {
        val merged = PLDevInfo(danceMode = Switch.ON, stageGroupId = 0).merge(PLDevInfo(soundDetection = Switch.OFF))
        assertEquals(Switch.ON, merged.danceMode)
        assertEquals(Switch.OFF, merged.soundDetection)
        // A stage group id of 0 counts as no stage group id.
        assertFalse(merged.hasStageGroupId())
    }

    @Test
    fun truncatedDevInfoIsNull() {
        // The serial claims 5 bytes but only 1 follows, so the whole parse gives null.
        assertNull(PLDevInfo.fromPayload(bytes(0x00, 0x40, 5, 'A'.code)))
        assertNull(PLDevInfo.fromPayload(null))
    }

    @Test
    fun batteryStatusReadsLittleEndianMinutes() {
        // Record 0x01 of length 1 is passed over, then 0x0B of length 4 holds 01 02 00 00, which
        // low byte first is 0x0201, 513 minutes.
        assertEquals(0x0201, BatteryStatusInfo.fromPayload(bytes(0x01, 1, 0x05, 0x0B, 4, 0x01, 0x02, 0, 0))!!.totalPowerDurationMinutes)
        // A 0x0B record cut short after one byte gives null.
        assertNull(BatteryStatusInfo.fromPayload(bytes(0x0B, 4, 0x01)))
    }
}
