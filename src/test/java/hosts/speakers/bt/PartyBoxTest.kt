package hosts.speakers.bt

import androidx.lifecycle.ViewModelProvider
import com.galsaza.app.RecordingWebView
import com.google.gson.JsonParser
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.AbsPBProtocolHybridViewModel
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.task.calvolin.ota.CalvoLinGATTOtaTask
import com.quavorio.webview.BravonixAssistantHybridActivity
import com.quavorio.webview.HybridTools.unescapeJs
import hosts.speakers.PageEvents
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A party speaker near the phone: its card shows on the home list with its name, a tap connects to
 * it over BLE and opens its device page, and the page's volume slider reaches the speaker, whose
 * player info then shows the new volume in the home list's mini player; its broadcast assistant
 * lists the broadcasts that the speaker hears and joins the one picked; its firmware update over
 * BLE (the DFU exchange) ends with the speaker on the new version; a light pattern switched off on
 * the page reads back off from the speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class]) // the scripts that the page's web view runs
class PartyBoxTest {

    @Test
    fun thePartyBoxCardOpensItsPageWhoseVolumeReachesTheSpeakerAndReadsBack() {
        BtHome("partybox").use { home ->
            val intent = home.open(home.card("Party Box"))
            assertEquals(DeviceControlHybridActivity::class.java.name, intent.component!!.className)
            val speaker = BtLink.started().single() as PartySpeaker
            assertTrue("the tap connected to the speaker", speaker.connected)

            // the page as Android creates it from the tap's intent (its start awaits a mend of the
            // page's player observers, reported)
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).create().get()
            BtHome.waitFor("the page\'s model") { page.hybridViewModel != null }
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            val answers = mutableMapOf<String, Any?>()
            runBlocking {
                model.processCustomEventAsync(page, "volumeChange", JsonParser.parseString("""{"volume":40}""").asJsonObject) { code, _, _ -> answers["set"] = code }
            }
            assertEquals("0", answers["set"])
            BtHome.waitFor("the volume at the speaker") { speaker.player.getValue(0x42)[0].toInt() == 40 }

            // the page asks the speaker for its player info; the home list's mini player shows its volume
            runBlocking {
                model.processCustomEventAsync(page, "getPlayInfo", null) { code: String, _: String?, _: Any? -> answers["read"] = code }
            }
            assertEquals("0", answers["read"])
            val players = ViewModelProvider(home.home)[MiniPlayersViewModel::class.java]
            BtHome.waitFor("the volume in the mini player") { players.getItems().value?.singleOrNull()?.volume == 40 }
        }
    }

    @Test
    fun productSettingsSentWithNoBodyAreRefused() {
        BtHome("partybox").use { home ->
            val intent = home.open(home.card("Party Box"))
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).create().get()
            BtHome.waitFor("the page\'s model") { page.hybridViewModel != null }
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            var code: String? = null
            runBlocking {
                model.processCustomEventAsync(page, "setProductSettings", null) { c: String, _: String?, _: Any? -> code = c }
            }
            assertEquals("-1", code)
        }
    }

    @Test
    fun theBroadcastAssistantListsTheBroadcastsNearbyAndJoinsThePickedOne() {
        BtHome("partybox").use { home ->
            val intent = home.open(home.card("Party Box"))
            val speaker = BtLink.started().single() as PartySpeaker
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).setup().get()
            assertEquals("0", PageEvents.send(page, "enterBravonixAssistant").first)
            val assistant = Robolectric.buildActivity(BravonixAssistantHybridActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()

            assertEquals("0", PageEvents.send(assistant, "changeBravonixBroadcastScanStatus", """{"action":1}""").first)
            val box = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single()
            PageEvents.waitFor("the broadcasts heard") { box.scanCallback?.sourceList.orEmpty().size == 2 }
            assertEquals(listOf("Stage Speaker", "Garden Party"), box.scanCallback!!.sourceList!!.map { it.broadcastName })

            // the second asks for an access code, which a wrong one doesn't open
            assertEquals("2", PageEvents.send(assistant, "changeBravonixBroadcastConnection", """{"action":1,"id":"0C:EB:00:00:10:02","subGroupId":0,"accessCode":"1111"}""").first)
            assertEquals("0", PageEvents.send(assistant, "changeBravonixBroadcastConnection", """{"action":1,"id":"0C:EB:00:00:10:01","subGroupId":0}""").first)
            assertEquals("Stage Speaker", speaker.joined?.name)
            assertEquals("Stage Speaker", box.scanCallback?.broadcaster?.broadcastName)
        }
    }

    @Test
    fun theFirmwareUpdateOverBleLeavesTheSpeakerOnTheNewVersion() {
        BtHome("partybox").use { home ->
            home.open(home.card("Party Box"))
            val speaker = BtLink.started().single() as PartySpeaker
            val box = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single()
            // an image of two and a half packages
            val image = java.io.File.createTempFile("fw_1f60_1.5.0", ".bin").apply { writeBytes(ByteArray(1900) { it.toByte() }); deleteOnExit() }

            // over the BLE link (the device kind 2, GATT)
            val task = CalvoLinGATTOtaTask(box, 2)
            assertTrue(runBlocking { task.checkOtaCrc(EnumOtaCrcType.CRC_TYPE_1, "1.5.0", image.path) })
            assertEquals(listOf<Byte>(1, 5, 0), speaker.deviceInfo.getValue(0x41).toList())
        }
    }

    @Test
    fun aLightPatternSwitchedOffOnThePageReadsBackOffFromTheSpeaker() {
        BtHome("partybox").use { home ->
            val intent = home.open(home.card("Party Box"))
            val speaker = BtLink.started().single() as PartySpeaker
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).setup().get()
            // the page asks for the pattern's status, which comes as a notification
            fun status(): JSONObject {
                val from = synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.size }
                assertEquals("0", PageEvents.send(page, "getLightPatternStatus").first)
                var params: JSONObject? = null
                PageEvents.waitFor("the light pattern's status") { params = notified("lightPatternStatus", from); params != null }
                return params!!
            }
            assertEquals("0x01" to true, status().let { it.getString("patternId") to it.getBoolean("status") })

            assertEquals("0", PageEvents.send(page, "setLightPatternStatus", """{"patternId":"0x01","status":false}""").first)
            BtHome.waitFor("the pattern off at the speaker") { speaker.disabledPatterns == listOf<Byte>(1) }
            assertEquals("0x01" to false, status().let { it.getString("patternId") to it.getBoolean("status") })
            // no pattern has the id 0x0e
            assertEquals("-1", PageEvents.send(page, "setLightPatternStatus", """{"patternId":"0x0e","status":true}""").first)
        }
    }

    /** The params of the last notification [name] that the page's web view got, from its script [from] on. */
    private fun notified(name: String, from: Int): JSONObject? =
        synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.drop(from).map { it.first } }
            .filter { "_handleMessageFromNative" in it }
            .mapNotNull { JSONObject(it.substringAfter("(\"").substringBeforeLast("\")").unescapeJs()).optJSONObject("data") }
            .lastOrNull { it.optString("eventName") == name }?.optJSONObject("params")
}
