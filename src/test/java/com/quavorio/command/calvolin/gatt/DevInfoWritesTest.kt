package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.SetDevInfoCommand.Companion.isDevInfoResponse
import com.quavorio.command.calvolin.gatt.timer.SetAutoOffTimerCommand
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.PartyConnectStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device info write (0x13) and its ack, and a two-byte little-endian setting. */
@RunWith(RobolectricTestRunner::class)
class DevInfoWritesTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { String.format("%02X", it.toInt() and 0xFF) }

    private fun reply(vararg bytes: Int) = GeneralGattCommand(ByteArray(bytes.size) { bytes[it].toByte() })

    @Test
    fun renameIsADevInfoWriteUnderKeyC1() {
        // 0xAA, id 0x13, length 6, then the leading 0, key -63 (0xC1), the name's length and UTF-8 bytes.
        assertEquals("AA1306" + "00" + "C103" + "616263", hex(SetDeviceNameCommand("abc").data()))
    }

    @Test
    fun devInfoAckNeedsIdZeroEchoAndStatusZero() {
        assertTrue(reply(0xAA, 0x00, 0x02, 0x13, 0x00).isDevInfoResponse())
        assertFalse(reply(0xAA, 0x00, 0x02, 0x13, 0x01).isDevInfoResponse())
        assertFalse(reply(0xAA, 0x00, 0x02, 0x14, 0x00).isDevInfoResponse())
        assertFalse(reply(0xAA, 0x00, 0x01, 0x13).isDevInfoResponse())
    }

    @Test
    fun autoOffTimerIsSentLowByteFirst() {
        assertEquals("AAB7022C01", hex(SetAutoOffTimerCommand(300).data()))
    }

    @Test
    fun aGroupSetKeepsTheGroupNameAsText() {
        val speaker = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "0C:EB:00:00:00:01", macAddress = "0C:EB:00:00:00:01").build()
        // the session hands the name's bytes and their hex, as it hands the group id's
        val group = GroupCommand(AudioChannel.STEREO_LEFT, PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING,
            "Stereo".toByteArray(), "Stereo".toByteArray(), "0102", "53746572656F")
        assertTrue(group.onNotify(speaker, reply(0xAA, 0x00, 0x02, 0x13, 0x00)))
        assertEquals("Stereo", speaker.stereoGroupName)
    }
}
