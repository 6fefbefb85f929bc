package com.quavorio.webview.models

import com.google.gson.JsonParser
import com.quavorio.discover.DeviceStore
import com.quavorio.multichannel.DeviceRefreshScheduler
import com.quavorio.standin.StandInWsSpeaker
import com.quavorio.webview.DeviceControlHybridActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A single One speaker's page, as the page drives it: a source tile switches the speaker's source,
 * its bass boost and broadcasting switches reach the speaker's settings, its identify switch
 * lights the speaker's LED, its device-log button has the speaker upload its log, and its
 * smart-mode switch reaches the speaker (a stand-in Wi-Fi speaker).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class OnePageSpeakerActionsTest {

    private val speaker = StandInWsSpeaker()
    private val page by lazy { OneHybridViewModel(speaker.connect("uuid-one-actions"), null, null, null) }
    private val host = Robolectric.buildActivity(DeviceControlHybridActivity::class.java).get()
    private val codes = mutableListOf<String>()

    @After
    fun reset() {
        speaker.close()
        DeviceRefreshScheduler.stopScheduler()
        DeviceStore.clearAll()
    }

    private fun send(event: String, data: String? = null) = runBlocking {
        page.processCustomEventAsync(host, event, data?.let { JsonParser.parseString(it).asJsonObject }) { code, _, _ -> codes += code }
    }

    @Test
    fun aSourceTileSwitchesTheSpeakersSource() {
        send("setAudioSource", """{"activeAudioSourceId":"BLUETOOTH"}""")

        assertEquals("BLUETOOTH", speaker.next("setMediaSource")!!["params"].asJsonObject["media_source"].asString)
        assertEquals(listOf("0"), codes)
    }

    @Test
    fun bassBoostAndBroadcastingReachTheSpeakersSettings() {
        send("setBassboostInfo", """{"selectedIndex":1,"isOn":true}""")
        val bassBoost = speaker.next("setGeneralConfig")!!["params"].asJsonObject
        send("setBroadcastingInfo", """{"enable":true,"outputType":2}""")
        val broadcasting = speaker.next("setProdSetting")!!["params"].asJsonObject

        assertEquals("Bass Boost EQ" to 2, bassBoost["type"].asString to bassBoost["value"].asInt)
        assertEquals("2", broadcasting["FlexListening"].asString)
        assertEquals(listOf("0", "0"), codes)
    }

    @Test
    fun identifyLogAndSmartModeReachTheSpeaker() {
        send("showPrimaryGreenLED")
        assertNotNull("the speaker's LED was not lit", speaker.next("triggerCastLED"))
        send("uploadDeviceLog")
        assertNotNull("the speaker was not asked for its log", speaker.next("uploadDeviceLog"))
        send("setSoundbarFeature", """{"smartMode":{"autoSwitch":true,"activeIndex":2}}""")
        val smartMode = speaker.next("setSmartMode")!!["params"].asJsonObject

        assertEquals(listOf("on", "1", "2"), listOf("status", "auto_mode_switch", "manual_mode").map { smartMode[it].asString })
        assertEquals(listOf("0", "0"), codes)
    }
}
