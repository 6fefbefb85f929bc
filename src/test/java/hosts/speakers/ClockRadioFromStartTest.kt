package hosts.speakers

import android.view.View
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.product.setting.horizon.BtDeviceProductSettingsActivity
import com.quavorio.radio.RadioActivity
import hosts.speakers.bt.BtSpeakers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A clock radio of the model 2117 (start name clockradio-2117) found from the start with the
 * stand-in cloud: its settings show the language and time rows of its screen, and its radio page's
 * requests give the app the stations that it keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ClockRadioFromStartTest {
    companion object {
        /** The stand-in cloud starts with the Application, which points the app's hosts at it. */
        @JvmStatic
        @BeforeClass
        fun cloud() {
            System.setProperty("start.servers", "cloud")
        }
    }

    @Test
    fun theSettingsAndRadioPageOfThe2117FromItsCard() {
        check(BtSpeakers.start("clockradio-2117"))
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        val page = AppStarter.tapCard(home, "Bedside Radio")

        assertEquals("0", PageEvents.send(page, "enterProductSettings").first)
        val settings = AppStarter.follow(page)
        assertTrue(settings is BtDeviceProductSettingsActivity)
        listOf("firstItem", "fourthItem").forEach { row ->
            assertEquals("the $row row", View.VISIBLE, settings.findViewById<View>(settings.resources.getIdentifier(row, "id", settings.packageName)).visibility)
        }
        settings.finish()

        assertEquals("0", PageEvents.send(page, "enterHorizon3Feature", """{"event":"radio"}""").first)
        assertTrue(AppStarter.follow(page) is RadioActivity)
        val radio = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single()
        PageEvents.waitFor("the stations on the radio page") { radio.radioInfo?.presetStationList.orEmpty().size == 3 }
        assertEquals(listOf(88.1f, 94.5f, 101.3f), radio.radioInfo!!.presetStationList!!.map { it.frequency })
    }
}
