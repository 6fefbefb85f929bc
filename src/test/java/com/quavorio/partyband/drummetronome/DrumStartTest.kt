package com.quavorio.partyband.drummetronome

import androidx.lifecycle.SavedStateHandle
import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.PartyBandV5BTDevice
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The band's drum page on a band box connected over BLE: its start button sends the V5 feature
 * write of DrumStartEnd (0x3000) = 1 to the box, after the page's own queries, each answered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class DrumStartTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    @After
    fun reset() {
        DeviceStore.setBleDeviceCreator(null)
        DeviceStore.clearAll()
    }

    @Test
    fun startReachesTheBandBox() {
        val bt = PartyBandV5BTDevice(
            "ab12", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2111", "01", "0ECB", "Band", "00:11:22:33:44:AA",
        )
        // the support list's category (a band box) stands in as the creator's choice
        DeviceStore.setBleDeviceCreator { PartyBandDevice(it as AbstractBTDeviceInfo, null) }
        DeviceStore.addOrUpdateBleDevice(bt)
        val uuid = DeviceStore.getAllDevices2().filterIsInstance<PartyBandDevice>().single().uuid
        val speaker = StandInGattSpeaker(bt)
        // the box answers each command under its own id, with a success status (0000)
        speaker.responder = { sent -> intArrayOf(sent[0].toInt(), sent[1].toInt(), sent[2].toInt(), sent[3].toInt(), 1, 0, 2, 0, 0, 0) }
        speaker.connect()
        val model = DrumMetronomeViewModel(SavedStateHandle(mapOf("uuid" to uuid, "type" to 1)))

        model.toggleRunning()

        // identifier 0xDD00, command 0x0004 (feature write), one package, 5 bytes: id 0x3000, length 1, value 1
        val start = "00DD0400010005000030010001"
        val reached = speaker.awaitUntil { speaker.written.any { hex(it) == start } }
        assertTrue(speaker.written.map(::hex).toString(), reached)
        assertEquals(true, model.running.value)
    }
}
