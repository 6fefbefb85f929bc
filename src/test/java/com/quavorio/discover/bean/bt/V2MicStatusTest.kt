/*
 * Checks that ReqMicStatusCommand.onNotify reads a reply with command id 0x12 into a V2BTDevice's
 * mic state and refuses a reply with any other id. Each test builds its own device and feeds it
 * hand-made GeneralGattCommand replies. It then checks both the boolean that onNotify returns and
 * what isMicConnected reports afterwards.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.portable.ReqMicStatusCommand
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The mic status reply (0x12) sets what V2BTDevice.isMicConnected reports (the stereo guide of the
 * product list is not shown while a mic is connected).
 */
@RunWith(RobolectricTestRunner::class)
class V2MicStatusTest {

    /**
     * Builds a reply with the mic status id 0x12 and the given payload: a first byte of 0x01 is
     * read as connected and 0x00 as not connected.
     */
    private fun reply(vararg payload: Byte) = GeneralGattCommand().apply {
        commandID = 0x12.toByte()
        this.payload = payload
    }

    @Test
    fun micStatusReplySetsAndClearsMicConnected() {
        val device = V2BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "0000").build()
        assertTrue(ReqMicStatusCommand(-1).onNotify(device, reply(0x01)))
        assertTrue(device.isMicConnected())
        assertTrue(ReqMicStatusCommand(-1).onNotify(device, reply(0x00)))
        assertFalse(device.isMicConnected())
    }

    @Test
    fun otherReplyLeavesMicStatus() {
        val device = V2BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "0000").build()
        val other = GeneralGattCommand().apply { commandID = 0x13.toByte(); payload = byteArrayOf(0x01) }
        // For id 0x13 onNotify returns false, and the mic state stays at the freshly built
        // device's value of not connected.
        assertFalse(ReqMicStatusCommand(-1).onNotify(device, other))
        assertFalse(device.isMicConnected())
    }
}
