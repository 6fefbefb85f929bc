package hosts.speakers

import android.view.View
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.product.setting.horizon.BtDeviceProductSettingsActivity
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
 * A party box and a clock radio of the model 2117 (start names partybox, clockradio-2117) found
 * from the start with the stand-in cloud: the party box's broadcast assistant lists the broadcasts
 * that the box hears and joins the one picked; the clock radio's settings show its language and
 * time rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PartyProductsFromStartTest {
    companion object {
        /** The stand-in cloud starts with the Application, which points the app's hosts at it. */
        @JvmStatic
        @BeforeClass
        fun cloud() {
            System.setProperty("start.servers", "cloud")
        }
    }

    @Test
    fun theBroadcastAssistantAndTheClockRadiosSettingsFromTheirCards() {
        check(BtSpeakers.start("partybox") && BtSpeakers.start("clockradio-2117"))
        val box = BtLink.started().filterIsInstance<PartySpeaker>().single { it.pid == "1f60" }
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)

        val page = AppStarter.tapCard(home, "Party Box")
        assertEquals("0", PageEvents.send(page, "enterBravonixAssistant").first)
        val assistant = AppStarter.follow(page)
        assertEquals("0", PageEvents.send(assistant, "changeBravonixBroadcastScanStatus", """{"action":1}""").first)
        assertEquals("0", PageEvents.send(assistant, "changeBravonixBroadcastConnection", """{"action":1,"id":"0C:EB:00:00:10:01","subGroupId":0}""").first)
        assertEquals("Stage Speaker", box.joined?.name)
        assistant.finish()
        page.finish()

        val radio = AppStarter.tapCard(home, "Bedside Radio")
        assertEquals("0", PageEvents.send(radio, "enterProductSettings").first)
        val settings = AppStarter.follow(radio)
        assertTrue(settings is BtDeviceProductSettingsActivity)
        listOf("firstItem", "fourthItem").forEach { row ->
            assertEquals("the $row row", View.VISIBLE, settings.findViewById<View>(settings.resources.getIdentifier(row, "id", settings.packageName)).visibility)
        }
    }
}
