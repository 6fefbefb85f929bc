/*
 * Checks that the boost command's notify handler accepts only reply 0xB3 and sets the device's
 * boost flag from the first payload byte.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.V2BTDevice
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The play time boost reply (0xB3): its first byte, read signed, sets the boost flag. */
@RunWith(RobolectricTestRunner::class)
class ReqPlaytimeBoostCommandTest {

    /**
     * The id and each payload value are narrowed to bytes, so 0xB3 and 0x80 become negative bytes.
     */
    private fun reply(id: Int, vararg v: Int) = GeneralGattCommand().apply {
        commandID = id.toByte()
        payload = ByteArray(v.size) { v[it].toByte() }
    }

    @Test
    fun boostReplySetsTheFlagAndOtherRepliesAreRefused() {
        val device = V2BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "0000").build()
        assertTrue(ReqPlaytimeBoostCommand().onNotify(device, reply(0xB3, 0x01)))
        assertTrue(device.playtimeBoostEnabled)
        // 0x80 read signed is -128, so it clears the flag; read unsigned it would be 128.
        assertTrue(ReqPlaytimeBoostCommand().onNotify(device, reply(0xB3, 0x80)))
        assertFalse(device.playtimeBoostEnabled)
        // A reply with id 0xB2 makes the handler return false.
        assertFalse(ReqPlaytimeBoostCommand().onNotify(device, reply(0xB2, 0x01)))
    }
}
