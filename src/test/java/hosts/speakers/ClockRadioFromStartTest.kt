package hosts.speakers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.product.setting.horizon.BtDeviceProductSettingsActivity
import com.quavorio.product.setting.horizon.ProductLanguageActivity
import com.quavorio.radio.RadioActivity
import com.quavorio.radio.RadioStationListActivity
import hosts.speakers.bt.BtFrames
import hosts.speakers.bt.BtSpeakers
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A clock radio of the model 2117 (start name clockradio-2117) found from the start with the
 * stand-in cloud: its settings show the language and time rows of its screen, its language page
 * lists the screen's languages and sets the one tapped, and its radio page's requests give the app
 * the stations that it keeps.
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
        val radio = BtLink.started().single() as PartySpeaker
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        val page = AppStarter.tapCard(home, "Bedside Radio")
        assertEquals("0", PageEvents.send(page, "enterProductSettings").first)
        val settings = AppStarter.follow(page)
        assertTrue(settings is BtDeviceProductSettingsActivity)
        listOf("firstItem", "fourthItem").forEach { row ->
            assertEquals("the $row row", View.VISIBLE, settings.findViewById<View>(settings.resources.getIdentifier(row, "id", settings.packageName)).visibility)
        }
        // a row that the screen hides takes its switch with it: the LE audio row, as the phone under test has no LE audio
        assertEquals(false, settings.findViewById<View>(settings.resources.getIdentifier("switchOne", "id", settings.packageName)).isShown)
        // its language row opens the languages the screen shows; a tap on one sets it at the radio
        settings.findViewById<View>(settings.resources.getIdentifier("firstItem", "id", settings.packageName)).performClick()
        val languages = AppStarter.follow(settings)
        assertTrue(languages is ProductLanguageActivity)
        val list = views(languages.window.decorView).filterIsInstance<RecyclerView>().single()
        PageEvents.waitFor("the six languages listed") { list.adapter?.itemCount == 6 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        PageEvents.waitFor("the second language at the radio") { radio.screen[0x8B]?.firstOrNull()?.toInt() == 2 }
        languages.finish()
        settings.finish()

        assertEquals("0", PageEvents.send(page, "enterHorizon3Feature", """{"event":"radio"}""").first)
        val radioPage = AppStarter.follow(page) as RadioActivity
        val device = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single()
        PageEvents.waitFor("the stations on the radio page") { device.radioInfo?.presetStationList.orEmpty().size == 3 }
        assertEquals(listOf(88.1f, 94.5f, 101.3f), device.radioInfo!!.presetStationList!!.map { it.frequency })
        PageEvents.waitFor("the band's settings") { device.radioInfo?.setting != null }

        // the station list scans the band and lists the stations that the radio reports as it
        // finds them; a tap on one tunes the radio to it, and the radio page shows its frequency
        radioPage.openStationList()
        val stations = AppStarter.follow(radioPage) as RadioStationListActivity
        val rows = views(stations.window.decorView).filterIsInstance<RecyclerView>().single()
        PageEvents.waitFor("the stations that the scan found") { rows.adapter?.itemCount == 6 }
        assertTrue(radio.radio.scanned)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 2000)
        val labels = (0 until 6).map { views(rows.findViewHolderForAdapterPosition(it)!!.itemView).filterIsInstance<TextView>().single().text.toString() }
        assertEquals(listOf("88.10", "91.70", "94.50", "98.30", "101.30", "104.90"), labels)
        rows.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        PageEvents.waitFor("98.3 MHz tuned at the radio") { tuned(radio) == 98_300L }
        stations.finish()
        PageEvents.waitFor("98.30 on the radio page") { AppStarter.visibleTexts(radioPage.window.decorView).contains("98.30") }
        // a step down tunes the radio 0.1 MHz lower
        stepDown(radioPage, radio, 98_200L)

        // opened again, the list asks for the stations that the radio found (0xCC) and lists them;
        // from 88.1 the steps down reach the band's start (87.5), and the next does not leave the
        // band but wraps to its end (108.0)
        radioPage.openStationList()
        val again = AppStarter.follow(radioPage) as RadioStationListActivity
        val rowsAgain = views(again.window.decorView).filterIsInstance<RecyclerView>().single()
        PageEvents.waitFor("the stations that the radio found") { rowsAgain.adapter?.itemCount == 6 }
        rowsAgain.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rowsAgain.layout(0, 0, 1080, 2000)
        rowsAgain.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        PageEvents.waitFor("88.1 MHz tuned at the radio") { tuned(radio) == 88_100L }
        again.finish()
        PageEvents.waitFor("88.10 on the radio page") { AppStarter.visibleTexts(radioPage.window.decorView).contains("88.10") }
        (88_000L downTo 87_500L step 100L).forEach { stepDown(radioPage, radio, it) }
        stepDown(radioPage, radio, 108_000L)
    }

    /** A step down on the radio page: the radio is tuned to [khz], which the page then shows. */
    private fun stepDown(radioPage: RadioActivity, radio: PartySpeaker, khz: Long) {
        radioPage.stepDown()
        PageEvents.waitFor("$khz kHz at the radio") { tuned(radio) == khz }
        val text = "%.2f".format(khz / 1000.0)
        PageEvents.waitFor("$text on the radio page") { AppStarter.visibleTexts(radioPage.window.decorView).contains(text) }
    }

    /** The frequency that the radio is tuned to, in kHz. */
    private fun tuned(radio: PartySpeaker): Long? =
        radio.radio.stations.getOrNull(radio.radio.current)?.get(0x73)?.let { BtFrames.littleEndianValue(it) }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
