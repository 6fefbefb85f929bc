package com.quavorio.webview.models

import android.app.Activity
import android.widget.ToggleButton
import com.galsaza.app.AppStarter
import com.google.gson.JsonParser
import com.quavorio.product.list.DeviceDialog
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.ProductSettingItem
import com.quavorio.product.setting.activity.V5PortableProductSettingsActivity
import com.quavorio.webview.DeviceControlHybridActivity
import hosts.speakers.bt.link.BtLink
import hosts.speakers.v5.HomeBtV5Speaker
import hosts.speakers.v5.LuxuryV5Speaker
import hosts.speakers.v5.PortableV5Speaker
import hosts.speakers.v5.V5Phone
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The V5 speakers' pages from the app's start, each opened by a tap on its home card: a page's
 * writes reach the speaker at once (the page's own queries no longer keep the link busy), and what
 * the page (its EQ too, the Home BT V5's presets from its first read), its settings screen (its
 * auto power-off pick too) and its full player read is what the speaker keeps.
 */
@RunWith(RobolectricTestRunner::class)
class V5PagesFromStartTest {
    // 2201 has the capabilities of the stand-in cloud's model (NeedEqAlgorithm: its EQ is the EQ with its algorithm, 0x0E7E)
    private val phone = V5Phone(mapOf(
        "2201" to ("portable" to listOf("BLEControl", "RemotePowerOnOff", "BassBoost", "Battery", "AirTouchSetting", "StandbySetting",
            "SmartEQ", "AIVocalRemoval", "NeedEqAlgorithm", "LeAudio", "BTOta", "MusicPlayer", "PairStereo")),
        "2203" to ("luxury" to listOf("BLEControl", "LightControl", "LightBrightness", "BassBoost")),
        "2202" to ("home_bt" to listOf("BLEControl", "StandbySetting")),
    ))

    @After
    fun tearDown() = phone.stop()

    @Test
    fun theV5PagesWriteAtOnceAndReadTheSpeaker() {
        val portable = PortableV5Speaker()
        val luxury = LuxuryV5Speaker()
        BtLink.start(portable)
        BtLink.start(luxury)
        BtLink.start(HomeBtV5Speaker())
        phone.start()
        val page = phone.open("Portable V5") as DeviceControlHybridActivity
        idle(5_000) // the page has settled with the speaker

        // a write reaches the speaker within a second, and the page's next read gives it back
        event(page, "setBassboostInfo", """{"selectedIndex":1,"isOn":false}""")
        within(1_000, "the bass boost write") { portable.feature(0x2009)?.contentEquals(byteArrayOf(0x02)) == true }
        assertEquals("""{"selectedIndex":1,"isOn":false}""", event(page, "getBassboostInfo", "{}"))

        // the page reads the speaker's EQ (as the EQ with its algorithm): its signature EQ, 7 bands
        val signature = JSONObject(event(page, "getEQ", "{}") ?: "{}")
        assertEquals("SIGNATURE", signature.optString("currentEQId"))
        assertEquals("[0,0,0,0,0,0,0]", item(signature, "SIGNATURE").getJSONArray("gain").toString())
        // a preset, then the custom EQ with the user's gains, become the speaker's EQ, read back from it
        // (the page's set answers before its write goes out, so a read at once may go out first and find the EQ before)
        event(page, "setEQ", """{"eqId":"VOCAL"}""")
        phone.waitFor("the preset EQ read back") { JSONObject(event(page, "getEQ", "{}")!!).getString("currentEQId") == "VOCAL" }
        // from a preset, the custom EQ first comes back as the speaker's own stored one
        event(page, "setEQ", """{"eqId":"CUSTOM","gain":[3,-2,1,0,4,2,-1]}""")
        var eq = JSONObject()
        phone.waitFor("the custom EQ read back") { eq = JSONObject(event(page, "getEQ", "{}")!!); eq.getString("currentEQId") == "CUSTOM" }
        assertEquals("[0,0,0,0,0,0,0]", item(eq, "CUSTOM").getJSONArray("gain").toString())
        event(page, "setEQ", """{"eqId":"CUSTOM","gain":[3,-2,1,0,4,2,-1]}""")
        phone.waitFor("the user's gains read back") { eq = JSONObject(event(page, "getEQ", "{}")!!); item(eq, "CUSTOM").getJSONArray("gain").toString() == "[3,-2,1,0,4,2,-1]" }

        // the feedback tone reads the speaker's portable tone (0xC40), before and after a change
        assertEquals("""{"feedbackToneStatus":true}""", event(page, "getFeedbackToneStatus", "{}"))
        event(page, "setFeedbackToneStatus", """{"isOn":false}""")
        within(1_000, "the tone write") { portable.feature(0xC40)?.contentEquals(byteArrayOf(0)) == true }
        assertEquals("""{"feedbackToneStatus":false}""", event(page, "getFeedbackToneStatus", "{}"))

        // the settings screen opens with the speaker's tone (off now) and remote power (on)
        val settings = follow(page, "enterProductSettings") as V5PortableProductSettingsActivity
        phone.waitFor("the settings' tone and remote power") {
            settings.feedbackToneLiveData.value == false && settings.remotePowerLiveData.value == true
        }
        // the remote power row shows the speaker's remote power, and its tap turns it off at the speaker
        val remotePower = settings.findViewById<ToggleButton>(
            settings.resources.getIdentifier("item_product_setting_gs_remote_power_1", "id", settings.packageName))
        phone.waitFor("the remote power row on") { remotePower.isChecked }
        remotePower.performClick()
        within(1_000, "the remote power write") { portable.feature(0x56)?.contentEquals(byteArrayOf(0)) == true }
        // the auto power-off dialog (opened as its row's tap opens it; this config host gives no firmware
        // checks, so the row is not listed) takes a pick by its option's row: 2 hours (7200 s with its on bit)
        settings.onItemClick(ProductSettingItem(EnumListItem.GS_AUTO_POWER_OFF_V5, 0, null, 0))
        AppStarter.doSteps(listOf("tap:optionCheckBox3"), mutableListOf(settings), mutableMapOf())
        within(1_000, "the auto power-off write") { portable.feature(0x12)?.contentEquals(byteArrayOf(0x20, 0x9C.toByte())) == true }
        // its first option, stay on always, is named; the settings' factory reset row too
        assertTrue(settings.getString(app.R.string.setting_StayOnAlways) in AppStarter.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView))
        ShadowDialog.getLatestDialog().dismiss()
        AppStarter.doSteps(listOf("scroll"), mutableListOf(settings), mutableMapOf())
        assertTrue(settings.getString(app.R.string.ph_word_restore_factory_settings) in AppStarter.visibleTexts(settings.window.decorView))
        settings.finish()

        // the full player shows the speaker's track
        val player = follow(page, "enterFullPlayer")
        phone.waitFor("the player's track") {
            AppStarter.visibleTexts(player.window.decorView).containsAll(listOf("Morning Light", "The Harbour Band"))
        }
        player.finish()
        page.finish()

        // the Luxury V5's lamp warmth reaches the lamp as its lighting temperature (on, 60)
        val lamp = phone.open("Luxury V5") as DeviceControlHybridActivity
        idle(3_000)
        event(lamp, "setBedsideLampTemperature", """{"temperature":60}""")
        within(1_000, "the lamp warmth") { luxury.feature(0xD42)?.contentEquals(byteArrayOf((0x80 or 60).toByte())) == true }
        // the light control reads the light shows that the speaker offers
        assertEquals(5, JSONObject(event(lamp, "getLightControlInfo", "{}")!!).getJSONArray("patterns").length())
        // the sunset that the page sets is read back on from the speaker
        event(lamp, "setSunsetMode", """{"minutes":15}""")
        assertEquals(true, JSONObject(event(lamp, "getSunsetModeInfo", "{}")!!).getBoolean("isOn"))
        lamp.finish()

        // the Home BT V5's first EQ read lists its model's presets, and one picked then becomes the speaker's EQ
        val homeBt = phone.open("Home BT V5") as DeviceControlHybridActivity
        idle(3_000)
        item(JSONObject(event(homeBt, "getEQ", "{}")!!), "CHILL")
        event(homeBt, "setEQ", """{"eqId":"CHILL"}""")
        phone.waitFor("the Home BT V5's preset read back") { JSONObject(event(homeBt, "getEQ", "{}")!!).getString("currentEQId") == "CHILL" }
    }

    @Test
    fun twoPortableV5sOnTheAirBringTheStereoGuide() {
        // their adverts carry party info, so both count for the model's stereo guide
        BtLink.start(PortableV5Speaker())
        BtLink.start(PortableV5Speaker("Portable V5 2", 2))
        phone.start()
        phone.card("Portable V5")
        phone.card("Portable V5 2")
        phone.waitFor("the stereo guide") { (ShadowDialog.getLatestDialog() as? DeviceDialog)?.takeIf { it.isShowing }?.deviceName == "2201" }
    }

    /** Sends the page's event [name] with [data]; gives the data of its reply. */
    private fun event(page: DeviceControlHybridActivity, name: String, data: String): String? {
        var reply: String? = null
        runBlocking {
            page.hybridViewModel!!.processCustomEventAsync(page, name, JsonParser.parseString(data).asJsonObject) { code, _, body ->
                reply = "$code ${body ?: ""}"
            }
        }
        phone.waitFor("the reply to $name") { reply != null }
        return reply!!.substringAfter(' ').takeIf { it.isNotEmpty() }?.let { JSONObject(it).toString() }
    }

    /** The entry [id] of a getEQ answer's list. */
    private fun item(eq: JSONObject, id: String): JSONObject =
        eq.getJSONArray("eqList").let { list -> (0 until list.length()).map { list.getJSONObject(it) } }.single { it.getString("eqId") == id }

    /** Sends the page's event [name], which opens a screen; gives that screen. */
    private fun follow(page: DeviceControlHybridActivity, name: String): Activity {
        event(page, name, "{}")
        return AppStarter.follow(page).also { assertTrue("$name opened no screen", it !== page) }
    }

    private fun within(ms: Long, what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            assertTrue("$what did not reach the speaker within $ms ms", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
