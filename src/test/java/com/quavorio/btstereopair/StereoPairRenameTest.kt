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
 * The stereo pair's rename page on a portable V5 primary: the new name reaches the speaker over
 * BLE as the V5 feature write of the party group name (0x2C05), a 16-byte field padded with zeros.
 */
@RunWith(RobolectricTestRunner::class)
class StereoPairRenameTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    @Test
    fun theNewNameReachesThePrimary() {
        val bt = PortableV5BTDevice(
            "b1", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2100", "01", "0ECB", "Portable", "00:11:22:33:44:B1",
        )
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        speaker.answerWith { sent -> intArrayOf(sent[0].toInt(), sent[1].toInt(), sent[2].toInt(), sent[3].toInt(), 1, 0, 2, 0, 0, 0) }
        val model = BTStereoPairViewModel().apply { setSelectedDevice(PortableV5Device(bt, null)) }

        model.renameGroup(RuntimeEnvironment.getApplication(), "Den")

        // identifier 0xDD00, feature write 0x0004, one package, 20 bytes: id 0x2C05, length 16, "Den" + zeros
        val rename = "00DD040001001400" + "052C1000" + "44656E" + "00".repeat(13)
        val reached = speaker.awaitUntil { speaker.written.any { hex(it) == rename } }
        assertTrue(speaker.written.map(::hex).toString(), reached)
    }
}
