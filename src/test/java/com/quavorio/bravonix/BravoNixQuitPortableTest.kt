package com.quavorio.bravonix

import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.PortableV5BTDevice
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Taking a portable V5 speaker out of the party share (BravoNix): the page connects to it over BLE,
 * writes BravonixMode (0x2004) = Normal and takes its status reply: success clears the page's
 * chosen speaker, a set failure bit keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class BravoNixQuitPortableTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    private fun quitAnswered(statusHigh: Int, address: String): Triple<Boolean, PortableV5Device?, List<String>> {
        val bt = PortableV5BTDevice(
            address.takeLast(2), "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2100", "01", "0ECB", "Portable", address,
        )
        val speaker = StandInGattSpeaker(bt)
        // the speaker answers under the command's own id with a two-byte status (bit 15: failure)
        speaker.responder = { sent -> intArrayOf(sent[0].toInt(), sent[1].toInt(), sent[2].toInt(), sent[3].toInt(), 1, 0, 2, 0, 0, statusHigh) }
        speaker.accept()
        val device = PortableV5Device(bt, null)
        val model = BravoNixViewModel().apply { setCurrentDevice(device) }
        val left = runBlocking { model.quitBravoNix(RuntimeEnvironment.getApplication(), device) }
        return Triple(left, model.getCurrentDevice().value as PortableV5Device?, speaker.written.map(::hex))
    }

    @Test
    fun theSpeakersStatusDecidesTheLeave() {
        // identifier 0xDD00, feature write 0x0004, one package, 5 bytes: id 0x2004, length 1, Normal
        val partyModeOff = "00DD0400010005000420010000"
        val (left, chosen, written) = quitAnswered(0x00, "00:11:22:33:44:A1")
        assertTrue(written.toString(), partyModeOff in written)
        assertTrue(left)
        assertNull(chosen)

        val (refused, kept, writtenAgain) = quitAnswered(0x80, "00:11:22:33:44:A2")
        assertTrue(writtenAgain.toString(), partyModeOff in writtenAgain)
        assertFalse(refused)
        assertEquals("00:11:22:33:44:A2", kept?.btDevice?.bleAddress)
    }
}
