/*
 * Checks the hex frames of two Bravonix assistant requests, a source scan and a disconnect. Each
 * frame starts with 0xAA, the command id and the payload length.
 */
package com.quavorio.command.portable.gatt.auracastassistant

import bravonix.assistant.ConnectionSetParams
import bravonix.assistant.SourceRequestParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A portable speaker's Bravonix assistant requests: the party speakers' ids and payloads. */
@RunWith(RobolectricTestRunner::class)
class PortableBravonixCommandsTest {

    @Test
    fun sourceScanSendsE7WithActionAndScanTime() {
        val action = PortableEnumReqBravonixSourceActionType.StartScan.value.toByte()
        // Expected frame: AA, E7, length 2, the action byte taken from the enum, then 0x0A for the
        // scan time of 10.
        val expected = "AAE702" + String.format("%02X", action) + "0A"
        assertEquals(expected, PortableReqBravonixSourceCommand(SourceRequestParams.startScan(10)).dataHexString())
    }

    @Test
    fun disconnectSendsEcWithTheActionOnly() {
        // The disconnect payload is the action byte alone, so its length byte is 01.
        val action = PortableEnumSetBravonixConnectionActionType.Disconnect.value.toByte()
        assertEquals("AAEC01" + String.format("%02X", action),
            PortableSetBravonixConnectionCommand(ConnectionSetParams.disconnect()).dataHexString())
    }
}
