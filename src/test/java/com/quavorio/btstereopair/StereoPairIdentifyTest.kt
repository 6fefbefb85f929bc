package com.quavorio.btstereopair

import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.PortableV5BTDevice
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The stereo pair's calibrating page on a portable V5 primary that is not linked yet: the page's
 * own code connects to the speaker over BLE and asks it to play its identify tone (0x2011 = 0x81).
 */
@RunWith(RobolectricTestRunner::class)
class StereoPairIdentifyTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    @Test
    fun thePrimaryPlaysItsIdentifyTone() {
        val bt = PortableV5BTDevice(
            "b2", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2100", "01", "0ECB", "Portable", "00:11:22:33:44:B2",
        )
        val speaker = StandInGattSpeaker(bt)
        speaker.responder = { sent -> intArrayOf(sent[0].toInt(), sent[1].toInt(), sent[2].toInt(), sent[3].toInt(), 1, 0, 2, 0, 0, 0) }
        speaker.accept()
        val model = BTStereoPairViewModel().apply { setSelectedDevice(PortableV5Device(bt, null)) }

        model.startCalibrating2(RuntimeEnvironment.getApplication())

        // identifier 0xDD00, feature write 0x0004, one package, 5 bytes: id 0x2011, length 1, play the tone
        val tone = "00DD04000100050011200100" + "81"
        val reached = speaker.awaitUntil { speaker.written.any { hex(it) == tone } }
        assertTrue(speaker.written.map(::hex).toString(), reached)
    }
}
