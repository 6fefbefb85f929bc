package com.quavorio.bravonix

import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.BravoNixStatus
import com.quavorio.discover.info.GeneralRole
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Adding a party box to the party share (BravoNix): the page links the box over BLE and writes its
 * device info (19) with the party-share token (60) = on; the box's ack (00, 19, 0) joins it, and
 * the box is then held as party-share on and secondary.
 */
@RunWith(RobolectricTestRunner::class)
class BravoNixEnterPartyBoxTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    @Test
    fun theBoxsAckJoinsIt() {
        val box = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:F1", macAddress = "00:11:22:33:44:F2").build()
        val speaker = StandInGattSpeaker(box)
        speaker.responder = { frame -> if (frame.size > 1 && frame[0] == 0xAA.toByte() && frame[1] == 0x13.toByte()) intArrayOf(0xAA, 0x00, 2, 0x13, 0) else null }
        speaker.accept()

        val joined = runBlocking { BravoNixViewModel().syncEnterBravoNix(RuntimeEnvironment.getApplication(), CalvoLinDevice(box)) }

        // AA, device-info write (13), 4 bytes: the leading 0, token 60 (3C), length 1, on
        assertTrue(speaker.written.map(::hex).toString(), speaker.written.any { hex(it).startsWith("AA1304003C0101") })
        assertTrue(joined)
        assertEquals(BravoNixStatus.ON.value, box.bravoNixStatus)
        assertEquals(GeneralRole.SECONDARY.value, box.roleValue)
    }
}
