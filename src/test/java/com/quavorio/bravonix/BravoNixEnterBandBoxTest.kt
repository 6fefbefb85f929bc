package com.quavorio.bravonix

import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.PartyBandV5BTDevice
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Adding a band box to the party share (BravoNix): the page connects to the box over BLE, writes
 * BravonixMode (0x2004) = On and takes the box's status reply: success (status bit clear) joins
 * it, a set failure bit does not.
 */
@RunWith(RobolectricTestRunner::class)
class BravoNixEnterBandBoxTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    private fun enterAnswered(statusHigh: Int, address: String): Pair<Boolean, List<String>> {
        val bt = PartyBandV5BTDevice(
            address.takeLast(2), "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2111", "01", "0ECB", "Band", address,
        )
        val speaker = StandInGattSpeaker(bt)
        // the box answers under the command's own id with a two-byte status (bit 15: failure)
        speaker.responder = { sent -> intArrayOf(sent[0].toInt(), sent[1].toInt(), sent[2].toInt(), sent[3].toInt(), 1, 0, 2, 0, 0, statusHigh) }
        // the box is not linked yet: the page's own code connects to it (and lets it go after)
        speaker.accept()
        val joined = runBlocking { BravoNixViewModel().syncEnterBravoNix(RuntimeEnvironment.getApplication(), PartyBandDevice(bt, null)) }
        return joined to speaker.written.map(::hex)
    }

    @Test
    fun theBoxsStatusDecidesTheJoin() {
        // identifier 0xDD00, command 0x0004 (feature write), one package, 5 bytes: id 0x2004, length 1, On
        val partyModeOn = "00DD0400010005000420010001"
        val (joined, written) = enterAnswered(0x00, "00:11:22:33:44:D1")
        assertTrue(written.toString(), partyModeOn in written)
        assertTrue(joined)

        val (refused, writtenAgain) = enterAnswered(0x80, "00:11:22:33:44:D2")
        assertTrue(writtenAgain.toString(), partyModeOn in writtenAgain)
        assertFalse(refused)
    }
}
