package com.quavorio.webview.models

import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.google.gson.JsonParser
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.PortableV5BTDevice
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.DeviceControlHybridActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The portable V5 speaker page's feedback-tone switch ("setFeedbackToneStatus"): it reaches the
 * speaker over BLE as the V5 feature write of the portable feedback tone (0x0C40) = on, and the
 * page is answered "0".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class PortableV5FeedbackToneTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    @Test
    fun feedbackToneSwitchReachesTheSpeaker() {
        val bt = PortableV5BTDevice(
            "ef56", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "2100", "01", "0ECB", "Portable", "00:11:22:33:44:EE",
        )
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        val host = Robolectric.buildActivity(DeviceControlHybridActivity::class.java).get()
        val model = PortableV5HybridViewModel(PortableV5Device(bt, null), WeakReference(host))
        // Once the page is built, the speaker answers each command (the page's clock sync too) under
        // its own id with a success status (0000). (An answer that came while the page was still
        // being built would reach its listener before the page's V5 helper exists.)
        speaker.answerWith { sent -> intArrayOf(sent[0].toInt(), sent[1].toInt(), sent[2].toInt(), sent[3].toInt(), 1, 0, 2, 0, 0, 0) }

        var code: String? = null
        runBlocking {
            model.processCustomEventAsync(host, "setFeedbackToneStatus", JsonParser.parseString("""{"isOn":true}""").asJsonObject) { c, _, _ -> code = c }
        }

        assertEquals("0", code)
        // identifier 0xDD00, command 0x0004 (feature write), one package, 5 bytes: id 0x0C40, length 1, on
        val write = "00DD040001000500400C010001"
        val reached = speaker.awaitUntil { speaker.written.any { hex(it) == write } }
        assertTrue(speaker.written.map(::hex).toString(), reached)
    }
}
