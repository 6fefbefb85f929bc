package com.quavorio.partyband.tuner

import androidx.lifecycle.SavedStateHandle
import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.PartyBandV5BTDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerBassMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The band's tuner page: it asks the box for its tuner state; with the box on a ukulele in auto
 * mode, the page's instrument switch sets the four-string mode (TunerMode 0x3101 = 4) on the box.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class TunerStringModeTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    @After
    fun reset() {
        DeviceStore.setBleDeviceCreator(null)
        DeviceStore.clearAll()
    }

    @Test
    fun aUkuleleInAutoModeIsSwitchedToFourStrings() {
        val bt = PartyBandV5BTDevice(
            "ab78", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2111", "01", "0ECB", "Band", "00:11:22:33:44:F1",
        )
        // the support list's category (a band box) stands in as the creator's choice
        DeviceStore.setBleDeviceCreator { PartyBandDevice(it as AbstractBTDeviceInfo, null) }
        DeviceStore.addOrUpdateBleDevice(bt)
        val uuid = DeviceStore.getAllDevices2().filterIsInstance<PartyBandDevice>().single().uuid
        val speaker = StandInGattSpeaker(bt)
        speaker.responder = { sent ->
            val head = intArrayOf(sent[0].toInt(), sent[1].toInt(), sent[2].toInt(), sent[3].toInt(), 1, 0)
            if (sent[2].toInt() == 1 && sent[3].toInt() == 0) {
                // the query's answer: status 0000, TunerBassMode (0x3102) = ukulele, TunerMode (0x3101) = auto
                head + intArrayOf(12, 0, 0, 0, 0x02, 0x31, 1, 0, 3, 0x01, 0x31, 1, 0, 0)
            } else {
                head + intArrayOf(2, 0, 0, 0) // status 0000
            }
        }
        speaker.connect()
        val model = TunerViewModel(SavedStateHandle(mapOf("uuid" to uuid)))
        assertTrue(speaker.awaitUntil {
            model.getTunerMode().value == V5TunerMode.Mode.Auto && model.getBassMode().value == V5TunerBassMode.Mode.Ukulele
        })

        model.applyBassModeToTuner()

        // identifier 0xDD00, command 0x0004 (feature write), one package, 5 bytes: id 0x3101, length 1, four strings
        val fourStrings = "00DD0400010005000131010004"
        val reached = speaker.awaitUntil { speaker.written.any { hex(it) == fourStrings } }
        assertTrue(speaker.written.map(::hex).toString(), reached)
    }
}
