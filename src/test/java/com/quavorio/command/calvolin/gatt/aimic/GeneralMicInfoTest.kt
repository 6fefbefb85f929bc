package com.quavorio.command.calvolin.gatt.aimic

import com.quavorio.command.calvolin.gatt.mic.EnumMicConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A speaker's mic info records: the mics that they list are the connected wireless mics. */
class GeneralMicInfoTest {

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun theMicsListedAreConnectedWithTheirGenerationAndBattery() {
        val info = GeneralMicInfo()
        // the main volume, then mic 2's records: index 2, battery charging at 40, generation 3
        GeneralMicInfo.parsePayload(bytes(0x08, 0x01, 0x14, 0x0B, 0x09, 0x01, 0x01, 0x02, 0x02, 0x01, 0xA8, 0x03, 0x01, 0x03), info)

        val mics = info.wirelessMicInfo!!
        assertEquals(EnumMicConnection.WIRELESS_MIC2_CONNECTED.value, mics.micConnectStatus)
        assertEquals(3, mics.mic2GenVersion)
        assertEquals(40, mics.mic2batteryInfo!!.batteryLevel)
        assertEquals(true, mics.mic2batteryInfo!!.isCharging)
        assertNull(mics.mic1GenVersion)
    }
}
