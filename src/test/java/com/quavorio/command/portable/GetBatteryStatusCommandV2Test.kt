package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.V2BTDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The battery status reply (0x9E) stores the playback time (entry 0x0C) and the power-on duration
 * (entry 0x0B) on the V2 device in whole minutes.
 */
@RunWith(RobolectricTestRunner::class)
class GetBatteryStatusCommandV2Test {

    private fun reply(payload: ByteArray) = GeneralGattCommand().apply {
        commandID = 0x9E.toByte()
        this.payload = payload
    }

    @Test
    fun replyStoresPlaybackAndPowerOnMinutes() {
        val device = V2BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "0000").build()
        val payload = byteArrayOf(
            0x0C, 0x04, 0x00, 0x00, 0x0E, 0x10,          // 3600 s of playback
            0x0B, 0x04, 0x00, 0x00, 0x1C, 0x5B           // 7259 s powered on
        )
        assertTrue(GetBatteryStatusCommand().onNotify(device, reply(payload)))
        assertEquals(60, device.secondaryIndex)
        assertEquals(120, device.protocolIndex)
    }

    @Test
    fun truncatedEntryLeavesTheFieldsUnset() {
        val device = V2BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "0000").build()
        GetBatteryStatusCommand().onNotify(device, reply(byteArrayOf(0x0C, 0x04, 0x00, 0x00)))
        assertEquals(0, device.secondaryIndex)
        assertEquals(0, device.protocolIndex)
    }
}
