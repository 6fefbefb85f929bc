package hosts.speakers.bt

import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.AbsPBProtocolHybridViewModel
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A party speaker near the phone: its card shows on the home list with its name, a tap connects to
 * it over BLE and opens its device page, and the page's volume slider reaches the speaker, whose
 * player info then shows the new volume in the home list's mini player.
 */
@RunWith(RobolectricTestRunner::class)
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
}
