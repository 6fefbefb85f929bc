package com.quavorio.multichannel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.PortableV5BTDevice
import com.quavorio.product.info.ViewNavigator
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Ungrouping a portable V5 speaker's pair from the ungroup dialog: the page writes the party group
 * action (0x2C07) = leave, then waits for the speaker's LLS link report (0x2C80): a link gone off
 * ends in success with the speaker's group cleared, a link still on ends in failure.
 */
@RunWith(RobolectricTestRunner::class)
class UngroupPortablePairTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    private fun ungroupReported(linkOn: Int, address: String): Pair<ViewNavigator?, PortableV5BTDevice> {
        val bt = PortableV5BTDevice(
            address.takeLast(2), "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2100", "01", "0ECB", "Portable", address,
        ).apply { groupIdentifier = "1A" }
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        speaker.answerWith { sent -> intArrayOf(sent[0].toInt(), sent[1].toInt(), sent[2].toInt(), sent[3].toInt(), 1, 0, 2, 0, 0, 0) }
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val model = UngroupViewModel(PortableV5Device(bt, null), owner)

        model.ungrouping2()

        // identifier 0xDD00, feature write 0x0004, one package, 5 bytes: id 0x2C07, length 1, leave (0)
        val leave = "00DD040001000500072C010000"
        assertTrue(speaker.written.map(::hex).toString(), speaker.awaitUntil { speaker.written.any { hex(it) == leave } })
        // the speaker reports (0x0003, status 0000) its LLS link: id 0x2C80, length 1
        speaker.notify(0x00, 0xDD, 0x03, 0x00, 1, 0, 7, 0, 0, 0, 0x80, 0x2C, 1, 0, linkOn)
        speaker.awaitUntil { model.navigator.value == ViewNavigator.UNGROUP_SUCCESS || model.navigator.value == ViewNavigator.UNGROUP_FAIL }
        return model.navigator.value to bt
    }

    @Test
    fun theSpeakersLinkReportDecidesTheUngroup() {
        val (done, bt) = ungroupReported(0, "00:11:22:33:44:C1")
        assertEquals(ViewNavigator.UNGROUP_SUCCESS, done)
        assertEquals("00", bt.groupIdentifier)

        val (refused, stillGrouped) = ungroupReported(1, "00:11:22:33:44:C2")
        assertEquals(ViewNavigator.UNGROUP_FAIL, refused)
        assertEquals("1A", stillGrouped.groupIdentifier)
    }
}
