package com.quavorio.radio

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RadioGroupBinding
import app.ids.ResourceIds
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.BTHorizonAlarmsActivity
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.product.setting.horizon.ProductLanguageActivity
import com.quavorio.product.setting.horizon.TimeDateActivity
import com.quavorio.task.CrcCalculateException
import com.quavorio.task.portable.ota.EnumPortableDfuStatus
import com.quavorio.task.portable.ota.PortableBaseOtaTask
import com.quavorio.task.portable.ota.PortableDfuListener
import com.quavorio.http.ApiClient
import com.quavorio.webview.DeviceControlHybridActivity
import hosts.speakers.bt.BtFrames
import hosts.speakers.bt.BtSpeakers
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import hosts.speakers.bt.portable.PortableSpeaker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The clock radio's screens and the older portable's update, from the app's start with the
 * stand-in cloud: the clock radio 2117 (its card "Bedside Radio") and the portable. A new alarm
 * reaches the radio switched on; the time-sync options and the language rows write the radio's
 * screen records; the radio page shows the station the radio plays and its step writes the next
 * frequency; the portable's DFU takes an image to the portable's firmware, and refuses an empty one;
 * the light's update page lists the light as failed when its firmware config can't be fetched.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [RecordingWebView::class])
class ClockRadioAndUpdatesFromStartTest {
    companion object {
        /** The stand-in cloud starts with the Application, which points the app's hosts at it. */
        @JvmStatic
        @BeforeClass
        fun cloud() {
            System.setProperty("start.servers", "cloud")
        }
    }

    @Test
    fun theClockRadioScreensWriteTheRadioAndThePortableTakesItsUpdate() {
        check(BtSpeakers.start("clockradio-2117"))
        check(BtSpeakers.start("portable"))
        check(BtSpeakers.start("partylight"))
        val radio = BtLink.started().filterIsInstance<PartySpeaker>().single()
        val portable = BtLink.started().filterIsInstance<PortableSpeaker>().single()
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        val page = page(home, "Bedside Radio")

        // an alarm added at the page's time is stored switched on (0x78 = 1)
        val alarms = event(page, "enterHorizon3Feature", """{"event":"alarm"}""")
        assertTrue(alarms is BTHorizonAlarmsActivity)
        alarms.findViewById<View>(ResourceIds.imageView).performClick()
        val add = AppStarter.follow(alarms)
        add.findViewById<View>(add.resources.getIdentifier("horizonAlarmSave", "id", add.packageName)).performClick()
        waitFor("the new alarm at the radio") { radio.alarms.list.size == 2 }
        val added = radio.alarms.list[1]
        assertEquals("08 00 00", BtFrames.hex(added.getValue(0x76)).chunked(2).joinToString(" "))
        assertEquals("01", BtFrames.hex(added.getValue(0x78)))
        add.finish()
        alarms.finish()

        // the time-sync options write the radio's sync source (0x87); the language rows its language (0x8B)
        val settings = event(page, "enterProductSettings", "{}")
        val timeDate = open(settings, "fourthItem") as TimeDateActivity
        val sync = ReflectionHelpers.callInstanceMethod<RadioGroupBinding>(timeDate, "getBinding")
        assertEquals(listOf("No automatic sync", "Sync with this phone"), listOf(sync.rbNoSync.text, sync.rbSyncPhone.text).map { it.toString() })
        tap(sync.rbSyncPhone)
        waitFor("the phone's time sync at the radio") { radio.screen[0x87]?.contentEquals(BtFrames.bytes(2)) == true }
        tap(sync.rbNoSync)
        waitFor("no time sync at the radio") { radio.screen[0x87]?.contentEquals(BtFrames.bytes(0)) == true }
        timeDate.finish()
        val languages = open(settings, "firstItem") as ProductLanguageActivity
        val rows = views(languages.window.decorView).filterIsInstance<RecyclerView>().single()
        waitFor("the radio's languages") { (rows.adapter?.itemCount ?: 0) > 2 }
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor("the third language at the radio") { radio.screen[0x8B]?.contentEquals(BtFrames.bytes(3)) == true }
        languages.finish()
        settings.finish()

        // the radio page shows the station playing (88.1 MHz); a step up sets 88.2 MHz at the radio
        val radioPage = event(page, "enterHorizon3Feature", """{"event":"radio"}""") as RadioActivity
        waitFor("the radio's station on the page") { AppStarter.visibleTexts(radioPage.window.decorView).contains("88.10") }
        val clockRadio = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single()
        waitFor("the radio's band settings") { clockRadio.radioInfo?.setting != null }
        radioPage.stepUp()
        waitFor("the next frequency at the radio") { radio.radio.stations.getOrNull(radio.radio.current)?.get(0x73)?.let { BtFrames.littleEndianValue(it) } == 88_200L }
        radioPage.finish()

        // the portable's DFU takes the image to its firmware; an empty image is refused before any transfer
        page(home, "Portable")
        val device = DeviceStore.getAllDevices().filterIsInstance<V2DeviceProxy>().single()
        val image = File.createTempFile("portable", ".bin").apply { writeBytes(ByteArray(2000) { (it * 7).toByte() }) }
        assertTrue(update(device, "1.5.0", image).first)
        assertEquals("01 05 00", BtFrames.hex(portable.firmware).chunked(2).joinToString(" "))
        assertTrue(update(device, "1.6.0", image).first)
        assertEquals("01 06 00", BtFrames.hex(portable.firmware).chunked(2).joinToString(" "))
        val refused = update(device, "1.7.0", File.createTempFile("empty", ".bin"))
        assertFalse(refused.first)
        assertEquals(CrcCalculateException, refused.second)
        assertEquals("01 06 00", BtFrames.hex(portable.firmware).chunked(2).joinToString(" "))

        // when the light's firmware config can't be fetched, its update page lists it as
        // failed and can't update, rather than all updated
        val failingStore = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
            }
            start()
        }
        val store = ApiClient.storageBaseUrl
        ApiClient.storageBaseUrl = failingStore.url("/").toString()
        try {
            val lightOta = event(page(home, "Light Stick"), "enterOTA", "{}")
            waitFor("the light's update page") { AppStarter.visibleTexts(lightOta.window.decorView).contains("Failed") }
            assertFalse(AppStarter.visibleTexts(lightOta.window.decorView).contains("all updated"))
        } finally {
            ApiClient.storageBaseUrl = store
            failingStore.shutdown()
        }
    }

    /** Runs the portable's DFU of [image] as [version]; its result and the exception that ended it, if any. */
    private fun update(device: V2DeviceProxy, version: String, image: File): Pair<Boolean, Exception?> {
        var ended: Exception? = null
        val task = PortableBaseOtaTask(device).apply {
            setDfuListener(object : PortableDfuListener {
                override fun onProgress(current: Int, total: Int, progress: Float) {}
                override fun onError(step: EnumPortableDfuStatus, exception: Exception) {
                    if (step == EnumPortableDfuStatus.IDLE) ended = exception
                }
            })
        }
        val run = CoroutineScope(Dispatchers.IO).async { task.startOta(EnumOtaCrcType.CRC_TYPE_2, version, image.absolutePath) }
        waitFor("the update of $version", 30_000) { run.isCompleted }
        return run.getCompleted() to ended
    }

    /**
     * The device page of the card [name], tapped on the home list; a screen that another tap left
     * to open first (a page of the card tapped before) is passed over.
     */
    private fun page(home: Activity, name: String): Activity {
        repeat(3) {
            val shown = AppStarter.tapCard(home, name)
            if (shown is DeviceControlHybridActivity) return shown
        }
        error("the card $name opened no device page")
    }

    /** Sends the device page's event; gives the screen that it opens. */
    private fun event(page: Activity, name: String, params: String): Activity {
        val shown = AppStarter.sendEvents(page, listOf(name to params))
        assertTrue("$name opened no screen", shown !== page)
        return shown
    }

    /** Taps the settings row of the id [row]; gives the screen that it opens. */
    private fun open(settings: Activity, row: String): Activity {
        settings.findViewById<View>(settings.resources.getIdentifier(row, "id", settings.packageName)).performClick()
        return AppStarter.follow(settings).also { assertTrue("the $row row opened no screen", it !== settings) }
    }

    /** A user's tap: the view is pressed while it is clicked. */
    private fun tap(view: View) {
        view.isPressed = true
        view.performClick()
        view.isPressed = false
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun waitFor(what: String, ms: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            assertTrue("$what did not come within $ms ms", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
