/*
 * Checks how the party light's command processor stores replies on the device. Reply 36 gives the
 * firmware version from its first three bytes and the volume from an optional fourth, and reply 18
 * sets the product id from its device info record. Each reply is a general command with its id and
 * payload set directly, and processCommand3 returns whether it accepted it.
 */
package com.quavorio.command.partylight

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The party light's reply 36: three bytes of firmware version, then the volume; and its device info (18). */
@RunWith(RobolectricTestRunner::class)
class PartyLightFirmwareVolumeTest {

    private fun reply(vararg v: Int) = GeneralGattCommand().apply {
        commandID = 36
        payload = ByteArray(v.size) { v[it].toByte() }
    }

    private fun device() = PartyLightBTDevice.Builder(vendorID = "0ecb", uniqueDeviceID = "ab").build()

    @Test
    fun versionAndVolumeAreStored() {
        val device = device()
        assertTrue(PartyLightCommandProcessor.processCommand3(device, reply(0x01, 0x02, 0x03, 0x32)))
        assertEquals("1.2.3", device.getFirmwareVersion())
        // The volume byte 0x32 is 50, and it is read back through getRssi, so the device keeps the
        // volume in that field.
        assertEquals(50, device.getRssi())
    }

    @Test
    fun versionAloneLeavesNoVolumeAndEmptyReplyIsRejected() {
        val device = device()
        // Each version byte is printed as a number, so 01 00 07 becomes 1.0.7.
        assertTrue(PartyLightCommandProcessor.processCommand3(device, reply(0x01, 0x00, 0x07)))
        assertEquals("1.0.7", device.getFirmwareVersion())
        // With only three bytes the field stays at its default of 0.
        assertEquals(0, device.getRssi())
        // An empty payload makes processCommand3 return false.
        assertFalse(PartyLightCommandProcessor.processCommand3(device, reply()))
    }

    @Test
    fun deviceInfoAppliesItsLastRecord() {
        val device = device()
        val info = GeneralGattCommand().apply {
            commandID = 18
            payload = byteArrayOf(0x00, 0x31, 0x02, 0x20, 0x42)
        }
        assertTrue(PartyLightCommandProcessor.processCommand3(device, info))
        // After the leading 0x00, the record of type 0x31 with length 2 carries 20 42, which
        // becomes the product id as the hex string 2042.
        assertEquals("2042", device.productId)
    }
}
