package com.quavorio.webview.models

import com.google.gson.JsonParser
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.webview.DeviceControlHybridActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The party speaker page's volume slider ("volumeChange"): the page's volume reaches the speaker,
 * found by the page's uuid and connected over BLE, as the main-volume write (0xD3), and the page
 * is answered "0".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class PortableVolumeChangeTest {

    @After
    fun reset() {
        DeviceStore.setBleDeviceCreator(null)
        DeviceStore.clearAll()
    }

    @Test
    fun volumeSliderReachesTheSpeaker() {
        val box = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:CC", macAddress = "00:11:22:33:44:CD").build()
        // the support list's category (a party speaker) stands in as the creator's choice
        DeviceStore.setBleDeviceCreator { CalvoLinDevice(it as V4BTDevice) }
        DeviceStore.addOrUpdateBleDevice(box)
        val uuid = DeviceStore.getAllDevices2().filterIsInstance<CalvoLinDevice>().single().uuid!!
        val speaker = StandInGattSpeaker(box)
        speaker.connect()
        val model = PBHybridViewModel(WeakReference(null), uuid, null)
        // the page's host; the event needs no more of it than its type
        val host = Robolectric.buildActivity(DeviceControlHybridActivity::class.java).get()

        var code: String? = null
        runBlocking {
            model.processCustomEventAsync(host, "volumeChange", JsonParser.parseString("""{"volume":40}""").asJsonObject) { c, _, _ -> code = c }
        }

        assertEquals("0", code)
        val frame = speaker.awaitFrame(0xD3)
        assertNotNull("no volume write reached the speaker", frame)
        assertEquals("D30400080128", frame!!.drop(1).joinToString("") { "%02X".format(it) })
    }
}
