package com.quavorio.webview.models

import com.google.gson.JsonParser
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumReqBravonixSourceActionType
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.webview.BravonixAssistantHybridActivity
import devices.BtV2Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * A portable speaker's Bravonix assistant page: its scan switch ("changeBravonixBroadcastScanStatus",
 * action 1) reaches the speaker over BLE as the source-scan request (0xE7) with the scan time (60 s
 * when the product sets none), and the page is answered "0".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class PortableBravonixScanTest {

    @Test
    fun scanSwitchReachesTheSpeaker() {
        val bt = V2BTDevice.Builder(vendorID = "0ecb", bleAddress = "00:11:22:33:44:A5", macAddressCRC = "a5a5").build()
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        val model = PortableBravonixAssistantHybridViewModel(WeakReference(null), BtV2Device(bt), null)
        // the page's host; the event needs no more of it than its type
        val host = Robolectric.buildActivity(BravonixAssistantHybridActivity::class.java).get()

        var code: String? = null
        runBlocking {
            model.processCustomEventAsync(host, "changeBravonixBroadcastScanStatus", JsonParser.parseString("""{"action":1}""").asJsonObject) { c, _, _ -> code = c }
        }

        assertEquals("0", code)
        val frame = speaker.awaitFrame(0xE7)
        assertNotNull("no scan request reached the speaker", frame)
        val start = "%02X".format(PortableEnumReqBravonixSourceActionType.StartScan.value.toByte())
        assertEquals("E702${start}3C", frame!!.drop(1).joinToString("") { "%02X".format(it) })
    }
}
