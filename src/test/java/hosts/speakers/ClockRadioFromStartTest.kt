package hosts.speakers

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.product.setting.horizon.BtDeviceProductSettingsActivity
import com.quavorio.product.setting.horizon.ProductLanguageActivity
import com.quavorio.radio.RadioActivity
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
        // 85, 133: its language row opens the languages the screen shows; a tap on one sets it at the radio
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
        assertTrue(AppStarter.follow(page) is RadioActivity)
        val device = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single()
        PageEvents.waitFor("the stations on the radio page") { device.radioInfo?.presetStationList.orEmpty().size == 3 }
        assertEquals(listOf(88.1f, 94.5f, 101.3f), device.radioInfo!!.presetStationList!!.map { it.frequency })
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
