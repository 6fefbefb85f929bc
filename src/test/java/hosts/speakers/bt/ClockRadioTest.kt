package hosts.speakers.bt

import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.AbsPBProtocolHybridViewModel
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A clock radio near the phone: its card opens its device page, the page's sleep mode reaches the
 * clock radio, and the page's feature read shows that sleep mode with the clock radio's alarm.
 */
@RunWith(RobolectricTestRunner::class)
class ClockRadioTest {

    @Test
    fun theSleepModeSetOnThePageReachesTheClockRadioAndReadsBackWithItsAlarm() {
        BtHome("clockradio").use { home ->
            val intent = home.open(home.card("Clock Radio"))
            val clock = BtLink.started().single() as PartySpeaker
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).create().get()
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            val answers = mutableMapOf<String, Any?>()

            // a radio station to fall asleep to, for 15 minutes, with the light at 30 %
            val sleepMode = """{"soundTimer":15,"soundSource":{"id":1,"type":2},"ambientLight":{"enable":true,"brightness":30,"temperature":60}}"""
            runBlocking {
                model.processCustomEventAsync(page, "setSleepMode", JsonParser.parseString(sleepMode).asJsonObject) { code: String, _: String?, _: Any? -> answers["set"] = code }
            }
            assertEquals("0", answers["set"])
            BtHome.waitFor("the sleep mode at the clock radio") { clock.sleepMode[0x73]?.get(0)?.toInt() == 30 }

            runBlocking {
                model.processCustomEventAsync(page, "getHorizon3Feature", null) { _: String, _: String?, data: Any? -> answers["read"] = data }
            }
            val features = answers["read"] as JSONObject
            assertEquals(15, features.getJSONObject("sleepMode").getInt("soundTimer"))
            assertEquals("07:00", features.getJSONArray("alarms").getJSONObject(0).getString("time"))
        }
    }
}
