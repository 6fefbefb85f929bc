package com.quavorio.customer.service

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galsaza.app.AppStarter
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.DeviceProperty
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.standin.OnePages.waitFor
import com.ralteto.one.configuration.model.PhoneService
import com.ralteto.one.configuration.model.PhoneServiceNumber
import hosts.cloud.CloudData
import hosts.cloud.CloudHost
import hosts.cloud.CloudServers
import hosts.speakers.one.OneSpeakers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The customer-service page with the channels of the stand-in cloud (a phone line and an email
 * address): each channel's row names it, the phone row shows the line's hours, and its tap dials
 * the line. The diagnosis report page names itself and a One speaker found on Wi-Fi; a tap on the
 * speaker found from the start (the stand-in `one`) puts the report id that it ran its diagnosis
 * under on its row, and a tap on the row then copies it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CustomerServicePageTest {
    private val restore = CloudServers.pointAppAt(cloud)

    companion object {
        /** One cloud for the class: the app's cloud client keeps the address that it first reached. */
        private val cloud = CloudHost(CloudData.load()).start()

        /** Before the Application is made: its services are bound as Android binds them, so its UPnP search runs. */
        @JvmStatic
        @BeforeClass
        fun bindServices() {
            System.setProperty("robolectric.bindRealServices", "true")
        }

        @JvmStatic
        @AfterClass
        fun stopCloud() {
            cloud.stop()
        }
    }

    @After
    fun tearDown() {
        OneSpeakers.stop()
        DeviceStore.clearAll()
        restore()
    }

    @Test
    fun thePhoneAndEmailRowsNameTheirChannelAndThePhoneRowDials() {
        val page = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (shown(page.window.decorView).none { it == "Mon-Fri 9:00-17:00(EST)" }) {
            assertTrue("waited for the cloud's channels", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        assertTrue(shown(page.window.decorView).toString(), shown(page.window.decorView).containsAll(listOf("Email us", "Call us")))

        views(page.window.decorView).filterIsInstance<TextView>().first { it.text == "Call us" }.let { title ->
            generateSequence(title as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+1 555 0100", dial.dataString)
    }

    // one line with one extension: the tap dials the line with its extension after a pause
    @Test
    fun theOneLinesExtensionIsDialedWithIt() {
        val page = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (shown(page.window.decorView).none { it == "Mon-Fri 9:00-17:00(EST)" }) {
            assertTrue("waited for the cloud's channels", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        val model = ViewModelProvider(page, CustomerServiceViewModelFactory(page))[CustomerServiceViewModel::class.java]
        model.config = model.config!!.copy(phoneService = PhoneService(active = true, numberList = listOf(
            PhoneServiceNumber(formattedNumber = "+1 555 0100", extension = listOf("42")))))
        page.onCallClicked()
        assertEquals("tel:+1 555 0100,42", shadowOf(page).nextStartedActivity.dataString)
    }

    @Test
    fun theDiagnosisReportPageNamesItselfAndTheOneSpeakerOnWiFi() {
        // a One speaker found on Wi-Fi, with no Bluetooth name
        DeviceStore.updateWifiDevices(listOf(DeviceItem().apply {
            uuid = "uuid:5e1f0000-0000-1000-8000-00aabbccdd01"
            Name = "Kitchen"
            IP = java.net.InetAddress.getLoopbackAddress().hostAddress
            project = "3a01"
            devStatus = DeviceProperty().apply { project = "3a01" }
        }))
        val page = Robolectric.buildActivity(DiagnosisReportActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while ("Kitchen" !in shown(page.window.decorView)) {
            assertTrue("waited for the speaker's row: ${shown(page.window.decorView)}", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        assertTrue(shown(page.window.decorView).toString(), "Diagnosis report" in shown(page.window.decorView))
        DeviceStore.clearAll()
    }

    @Test
    fun aTapOnTheSpeakerPutsItsReportIdOnItsRowAndTheRowCopiesIt() {
        OneSpeakers.start("one")
        val diagnosis = { OneSpeakers.speaker("one")!!.setting("DiagnosisStatus")?.asJsonObject }
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        // The UPnP side starts once a process; an earlier test of this JVM started it for its own Application.
        if (ZentaliaApplication.instance.upnpManager == null) ZentaliaApplication.instance.initUpnp()
        waitFor("the speaker on Wi-Fi", 60_000) { DeviceStore.getAllDevices().any { it.getDeviceName() == "Kitchen" && it.isWiFiOnline() } }
        val page = Robolectric.buildActivity(DiagnosisReportActivity::class.java).setup().get()
        val tap = { text: String ->
            views(page.window.decorView).filterIsInstance<TextView>().first { it.text == text }.let { row ->
                generateSequence(row as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            }
        }
        waitFor("the speaker's row") { "Kitchen" in shown(page.window.decorView) }
        tap("Kitchen")

        // the speaker ran its diagnosis under the cloud's report id, and its row shows that id
        waitFor("the report id on the row", 30_000) {
            diagnosis()?.get("status")?.asString == "success" && diagnosis()!!["id"].asString in shown(page.window.decorView)
        }
        val id = diagnosis()!!["id"].asString
        tap(id)
        waitFor("the report id copied") { page.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text == id }
    }

    private fun shown(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
