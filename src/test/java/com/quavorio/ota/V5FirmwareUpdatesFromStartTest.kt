package com.quavorio.ota

import android.app.Activity
import android.view.View
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.ota.v5portable.V5PortableOtaActivity
import com.quavorio.webview.DeviceControlHybridActivity
import hosts.speakers.bt.BtFrames
import hosts.speakers.bt.link.BtLink
import hosts.speakers.v5.V5Speaker
import hosts.speakers.v5.V5Speakers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The V5 speakers' firmware updates, from the app's start with the stand-in cloud: the Portable
 * V5's update page (from its page's enterOTA) offers the cloud's 1.5.0, sends the cloud's image
 * through the OTA transfer and ends on success, with the speaker back on 1.5.0.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [RecordingWebView::class])
class V5FirmwareUpdatesFromStartTest {
    companion object {
        /** The stand-in cloud starts with the Application, which points the app's hosts at it. */
        @JvmStatic
        @BeforeClass
        fun cloud() {
            System.setProperty("start.servers", "cloud")
        }
    }

    @Test
    fun thePortableV5TakesTheCloudsFirmware() {
        check(V5Speakers.start("portable-v5"))
        val speaker = BtLink.started().filterIsInstance<V5Speaker>().single()
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)

        // 138: the page's enterOTA opens the update page with the cloud's version; its update ends on it
        val ota = updatePage(page(home, "Portable V5"))
        assertTrue(ota is V5PortableOtaActivity)
        waitFor("the update page's version") { texts(ota).contains("1.5.0") }
        view(ota, "primary_button").performClick()
        waitFor("the Portable V5's update", 60_000) { texts(ota).contains("ota success title") }
        assertEquals("01 05 00", BtFrames.hex(speaker.feature(0x0C)!!).chunked(2).joinToString(" "))
    }

    /** The page's enterOTA, sent again until the page has the cloud's update and opens its update page. */
    private fun updatePage(page: Activity): Activity {
        repeat(3) {
            val shown = AppStarter.sendEvents(page, listOf("enterOTA" to "{}"))
            if (shown !== page) return shown
        }
        error("enterOTA opened no update page")
    }

    /** The device page of the card [name], tapped on the home list. */
    private fun page(home: Activity, name: String): Activity {
        repeat(3) {
            val shown = AppStarter.tapCard(home, name)
            if (shown is DeviceControlHybridActivity) return shown
        }
        error("the card $name opened no device page")
    }

    private fun view(activity: Activity, id: String): View =
        activity.findViewById(activity.resources.getIdentifier(id, "id", activity.packageName))

    private fun texts(activity: Activity) = AppStarter.visibleTexts(activity.window.decorView)

    private fun waitFor(what: String, ms: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            assertTrue("$what did not come within $ms ms", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
