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

/**
 * The stereo pair pages follow the portable V5 primary's mic reports: when the speaker reports a
 * mic connected (feature 0x0C00, bit 7), the page learns it (and leaves pairing for the dashboard).
 */
@RunWith(RobolectricTestRunner::class)
class StereoPairMicConnectedTest {

    @Test
    fun aMicReportReachesThePage() {
        val bt = PortableV5BTDevice(
            "b3", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2100", "01", "0ECB", "Portable", "00:11:22:33:44:B3",
        )
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        val model = BTStereoPairViewModel().apply { setSelectedDevice(PortableV5Device(bt, null)) }

        // a notify (0x0003), status 0000, then id 0x0C00, length 1, bit 7 set
        speaker.notify(0x00, 0xDD, 0x03, 0x00, 1, 0, 7, 0, 0, 0, 0x00, 0x0C, 1, 0, 0x80)

        assertTrue(speaker.awaitUntil { model.micConnected.value == true })
    }
}
