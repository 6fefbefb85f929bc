package com.quavorio.nightlistening

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.quavorio.calibration.CalibrationActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.moment.MomentActivity
import com.quavorio.multiroom.MultiRoomLearnMoreActivity
import hosts.speakers.one.OneSpeakers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A One soundbar (the stand-in `soundbar`, "Lounge") from the app's start, on a phone's screen:
 * from its page, personal listening and the room calibration open; personal listening, the moments
 * and the multi-room learn-more page lay out their pagers' first pages (each page fills its pager,
 * as ViewPager2 requires), the moments list the soundbar's soundscapes and a page dragged to
 * becomes its moment (Spotify Tap's with the speaker's Tap state), the learn-more page shows its header, first title and captions, the calibration's set-up view says what goes on while the speaker
 * calibrates, and its settings show its network and signal strength, and their Wi-Fi row opens its
 * network page with its own address and MAC.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [RecordingWebView::class])
class SoundbarScreensFromStartTest {

    companion object {
        /** Before the Application is made: it points the app at the stand-in cloud, and binds its services. */
        @JvmStatic
        @BeforeClass
        fun hosts() {
            System.setProperty("start.servers", "cloud")
            System.setProperty("start.speakers", "soundbar")
            System.setProperty("robolectric.bindRealServices", "true")
        }
    }

    @After
    fun tearDown() {
        OneSpeakers.stop()
        DeviceStore.clearAll()
    }

    @Test
    fun theSoundbarsPagerScreensAndCalibrationShowTheirViews() {
        hosts.StartHosts.start()
        val page = AppStarter.tapCard(AppStarter.acceptTerms(AppStarter.launch()), "Lounge")
        val uuid = DeviceStore.getAllDevices2().single { it.getDeviceName() == "Lounge" }.uuid!!

        val listening = AppStarter.sendEvents(page, listOf("enterPersonalListeningMode" to "{}"))
        assertEquals(NightListeningActivity::class.java, listening.javaClass)
        assertFirstPageFillsThePager(listening)
        listening.finish()

        val screens = listOf(MomentActivity::class.java, MultiRoomLearnMoreActivity::class.java).map { type ->
            AppStarter.open(Intent().setClassName(page, type.name).putExtra("UUID", uuid)).also { assertFirstPageFillsThePager(it) }
        }
        assertTrue(AppStarter.visibleTexts(screens[1].window.decorView).containsAll(
            listOf("learn more header", "learn more page1 title", "learn more page1 caption1", "learn more page1 caption2")))
        // the moments list the soundbar's soundscapes; the page a user drags to becomes its moment
        val moments = screens[0].window.decorView
        await { AppStarter.visibleTexts(moments).containsAll(listOf("moment forest name", "moment rain name")) }
        AppStarter.doSteps(listOf("swipe:left", "wait:2"), mutableListOf(screens[0]), mutableMapOf())
        await { OneSpeakers.speaker("soundbar")!!.setting("SmartButtonConfig").toString().contains("\"active_soundscape_id\":2") }
        // the next is Spotify Tap, its row showing the speaker's Tap state (not signed in)
        AppStarter.doSteps(listOf("swipe:left"), mutableListOf(screens[0]), mutableMapOf())
        await { OneSpeakers.speaker("soundbar")!!.setting("SmartButtonConfig").toString().contains("\"active_soundscape_id\":100") }
        await { "moment disconnected" in AppStarter.visibleTexts(moments) }

        val calibration = AppStarter.sendEvents(page, listOf("enterCalibration" to "{}"))
        assertEquals(CalibrationActivity::class.java, calibration.javaClass)
        assertEquals(listOf("Calibrating", "Keep the room quiet while the speaker plays its test tones"),
            AppStarter.visibleTexts(calibration.window.decorView))
        calibration.finish()

        // the settings' Wi-Fi rows show the speaker's network and its signal strength (RSSI)
        val settings = AppStarter.sendEvents(page, listOf("enterProductSettings" to "{}"))
        await { AppStarter.visibleTexts(settings.window.decorView).containsAll(listOf("HomeNet", "-48")) }
        // the Wi-Fi row opens the network page, which shows the soundbar's own address and MAC
        val soundbar = OneSpeakers.speaker("soundbar")!!
        val network = AppStarter.doSteps(listOf("tap:HomeNet"), mutableListOf(settings), mutableMapOf())
        await { AppStarter.visibleTexts(network.window.decorView).containsAll(listOf(soundbar.address, soundbar.mac)) }
    }

    private fun assertFirstPageFillsThePager(screen: Activity) {
        val end = System.currentTimeMillis() + 15_000
        while (views(screen.window.decorView).filterIsInstance<ViewPager2>().none { pager ->
                val page = (pager.getChildAt(0) as ViewGroup).getChildAt(0)
                page != null && page.height == pager.height && pager.height > 0
            }) {
            assertTrue("waited for ${screen.javaClass.simpleName}'s first page", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue(System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
