/*
 * Checks that the version reply handler joins the payload bytes, each as a decimal number, into a
 * dotted version on the device.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.V2BTDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The firmware version reply (0x42): each byte is one part of the version. */
@RunWith(RobolectricTestRunner::class)
class ReqVerCommandTest {

    @Test
    fun versionPartsOfTenAndAboveAreReadAsNumbers() {
        val device = V2BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "0000").build()
        val reply = GeneralGattCommand().apply {
            commandID = 0x42.toByte()
            // 0x0A and 0x10 are 10 and 16, so each part must be printed as a decimal number, not
            // as a single digit or in hex.
            payload = byteArrayOf(0x01, 0x0A, 0x10)
        }
        assertTrue(ReqVerCommand().onNotify(device, reply))
        // The version is stored in the device's bleName.
        assertEquals("1.10.16", device.bleName)
    }
}
