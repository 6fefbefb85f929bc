package com.quavorio.ota

import android.app.Activity
import android.view.View
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.home.HomePagesActivity
import com.quavorio.ota.calvolin.CalvoLinOtaActivity
import com.quavorio.ota.portable.PortableOtaActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.webview.DeviceControlHybridActivity
import hosts.speakers.bt.BtFrames
import hosts.speakers.bt.BtSpeakers
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import hosts.speakers.bt.portable.PortableSpeaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The firmware updates of the older Bluetooth products, from the app's start with the stand-in
 * cloud: the party speaker's update page (from its page's enterOTA) refuses to start while its
 * battery is low, then takes the cloud's 1.5.0 over BLE and ends on success; the older portable's
 * update page (from its product info) takes the cloud's 1.5.0 through the DFU exchange and, once
 * the portable is back with its device info, ends on success.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [RecordingWebView::class])
class FirmwareUpdatesFromStartTest {
    companion object {
        /** The stand-in cloud starts with the Application, which points the app's hosts at it. */
        @JvmStatic
        @BeforeClass
        fun cloud() {
            System.setProperty("start.servers", "cloud")
        }
    }

    @Test
    fun thePartySpeakerAndThePortableTakeTheCloudsFirmware() {
        check(BtSpeakers.start("partybox"))
        check(BtSpeakers.start("portable"))
        val party = BtLink.started().filterIsInstance<PartySpeaker>().single()
        val portable = BtLink.started().filterIsInstance<PortableSpeaker>().single()
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)

        // at 10 % battery the page says so and its update button is off; charged, it updates
        party.deviceInfo[0x33] = BtFrames.bytes(10)
        val partyPage = page(home, "Party Box")
        val partyOta = updatePage(partyPage)
        assertTrue(texts(partyOta).contains("1.5.0"))
        waitFor("the low battery on the page") { texts(partyOta).contains("ota err low power") }
        val update = view(partyOta, "layout_calvolin_ota_ready_5")
        assertFalse(update.isEnabled)
        party.deviceInfo[0x33] = BtFrames.bytes(80)
        waitFor("the update button on") { update.isEnabled }
        shadowOf(partyOta).clearNextStartedActivities()
        update.performClick()
        waitFor("the party speaker's update", 60_000) { texts(partyOta).contains("Ota success") }
        // the update's own GATT reconnect leaves the page open: it starts no home
        assertFalse(generateSequence { shadowOf(partyOta).nextStartedActivity }.any { it.component?.className == HomePagesActivity::class.java.name })
        assertEquals("01 05 00", hex(party.deviceInfo.getValue(0x41)))
        partyOta.finish()
        partyPage.finish()

        // the product info asks the portable for its firmware; opened again, it offers the update
        val portablePage = page(home, "Portable")
        val firstInfo = AppStarter.sendEvents(portablePage, listOf("enterProductInfo" to "{}"))
        val device = DeviceStore.getAllDevices().filterIsInstance<V2DeviceProxy>().single()
        waitFor("the portable's firmware") { device.getBtFirmware() == "1.4.2" }
        firstInfo.finish()
        val info = AppStarter.sendEvents(portablePage, listOf("enterProductInfo" to "{}"))
        assertTrue(info is ProductInfoActivity)
        waitFor("the portable's firmware on its product info") { texts(info).any { "1.4.2" in it } }
        // the update row opens the update page once the page knows the cloud's update
        val infoModel = ProductInfoActivity::class.java.getDeclaredField("viewModel").apply { isAccessible = true }
        waitFor("the cloud's update known to the product info") {
            (infoModel.get(info) as com.quavorio.product.info.ProductInfoViewModel?)?.getRemoteUpdateModel()?.value != null
        }
        view(info, "activity_product_info_7").performClick()
        waitFor("the portable's update page started") { org.robolectric.Shadows.shadowOf(info).peekNextStartedActivity() != null }
        val portableOta = AppStarter.follow(info)
        assertTrue(portableOta is PortableOtaActivity)
        waitFor("the portable's update page") { texts(portableOta).contains("1.5.0") }
        view(portableOta, "layout_portable_ota_ready_5").performClick()
        waitFor("the portable's update", 60_000) { texts(portableOta).contains("Ota success") }
        assertEquals("01 05 00", hex(portable.firmware))
    }

    /** The party page's enterOTA, sent again until the page has the cloud's update and opens its update page. */
    private fun updatePage(page: Activity): Activity {
        repeat(3) {
            val shown = AppStarter.sendEvents(page, listOf("enterOTA" to "{}"))
            if (shown is CalvoLinOtaActivity) return shown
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

    private fun hex(bytes: ByteArray) = BtFrames.hex(bytes).chunked(2).joinToString(" ")

    private fun waitFor(what: String, ms: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            assertTrue("$what did not come within $ms ms", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
