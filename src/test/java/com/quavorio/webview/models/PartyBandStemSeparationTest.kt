package com.quavorio.webview.models

import android.os.Looper
import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.google.gson.JsonParser
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.PartyBandV5BTDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.FaqWebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The band box page's "setAIStemSeparation" event: the page's switch reaches the box over BLE as
 * the V5 feature write of AIStemSeparationMode (0x3085) = 1, and the page is answered "0". Its
 * pick-up function reaches the flow that the page's UI controller shows the pick-up dialog from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class PartyBandStemSeparationTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    @Test
    fun stemSeparationSwitchReachesTheBox() {
        val bt = PartyBandV5BTDevice(
            "cd34", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2111", "01", "0ECB", "Band", "00:11:22:33:44:BB",
        )
        val speaker = StandInGattSpeaker(bt)
        speaker.responder = { sent -> intArrayOf(sent[0].toInt(), sent[1].toInt(), sent[2].toInt(), sent[3].toInt(), 1, 0, 2, 0, 0, 0) }
        speaker.connect()
        val model = PartyBandHybridViewModel(PartyBandDevice(bt, null))
        // the page's host; the event needs no more of it than its type
        val host = Robolectric.buildActivity(FaqWebActivity::class.java).get()

        var code: String? = null
        runBlocking {
            model.processCustomEventAsync(host, "setAIStemSeparation", JsonParser.parseString("""{"enable":true}""").asJsonObject) { c, _, _ -> code = c }
        }

        assertEquals("0", code)
        // identifier 0xDD00, command 0x0004 (feature write), one package, 5 bytes: id 0x3085, length 1, value 1
        val write = "00DD0400010005008530010001"
        val reached = speaker.awaitUntil { speaker.written.any { hex(it) == write } }
        assertTrue(speaker.written.map(::hex).toString(), reached)
    }

    @Test
    fun pickUpFunctionReachesThePickUpDialog() {
        // no BLE address, so no session: the box's features are not asked and the preset is not offered
        val bt = PartyBandV5BTDevice(
            "cd35", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2111", "01", "0ECB", "Band", "",
        )
        val model = PartyBandHybridViewModel(PartyBandDevice(bt, null))
        val host = Robolectric.buildActivity(FaqWebActivity::class.java).get()

        var code: String? = null
        runBlocking {
            model.processCustomEventAsync(host, "enterBandBoxModelFunction", JsonParser.parseString("""{"functionId":4,"id":0}""").asJsonObject) { c, _, _ -> code = c }
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("0", code)
        // HybridPartyBandUiController shows the dialog for each PickUp on the view model's stateFlow
        val pickUp = model.getStateFlow().replayCache.lastOrNull() as? DeviceEvent.PickUp
        assertEquals(V5ChannelNumber.CH1, pickUp?.chNum)
    }
}
