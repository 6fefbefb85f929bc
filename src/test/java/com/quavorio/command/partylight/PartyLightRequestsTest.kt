package com.quavorio.command.partylight

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The party light's queries (the party speakers' ids) and the acknowledgement they are answered by. */
class PartyLightRequestsTest {

    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun queriesSendThePartySpeakersIdsAndAwaitTheirReplies() {
        assertArrayEquals(bytes(0xAA, 0x11, 0), ReqDevInfo().data())
        assertEquals(listOf(0x12.toByte()), ReqDevInfo().responseCommandIDs)
        assertArrayEquals(bytes(0xAA, 0x31, 0), ReqLightInfo().data())
        assertEquals(listOf(0x32.toByte()), ReqLightInfo().responseCommandIDs)
        // the battery query asks for the total power duration only
        assertArrayEquals(bytes(0xAA, 0x9D, 1, 0x0B), ReqBatteryStatus().data())
        assertEquals(listOf(0x9E.toByte()), ReqBatteryStatus().responseCommandIDs)
    }

    @Test
    fun ackIsOkOnlyWithAZeroStatus() {
        val ok = AckResp.fromPayload(bytes(0xAB, 0))
        assertEquals(0xAB.toByte(), ok.reqCmd)
        assertTrue(ok.isOk)
        assertFalse(AckResp.fromPayload(bytes(0xAB, 1)).isOk)
    }
}
