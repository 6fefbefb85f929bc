/*
 * Drives OneHybridViewModel's page events against a speaker object and checks what reaches the
 * speaker and what the page gets back. The model is created lazily, so a case can change features
 * before the model's first read. send parses the event's JSON data, awaits the event, and records
 * each answer's code and data in order. speaker.next(command) yields the command the speaker
 * received, and the cases read its params. After each case the speaker is closed,
 * DeviceRefreshScheduler is stopped and DeviceStore is cleared.
 */
package com.quavorio.webview.models

import com.google.gson.JsonParser
import com.quavorio.discover.DeviceStore
import com.quavorio.multichannel.DeviceRefreshScheduler
import com.quavorio.multichannel.SoundTuningActivity
import com.quavorio.standin.StandInWsSpeaker
import com.quavorio.webview.DeviceControlHybridActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    // the features the speaker supports; a case may change them before the page first reads them
    @Volatile private var features = """{"pure_voice":{"support":"true"},"flex_listening":{"support":"true"}}"""

    // the speaker's answers to the page's reads: pure voice and flex listening supported
    private val speaker = StandInWsSpeaker { command ->
        when (command) {
            "getFeatureSupport" -> """{"feature_support":$features}"""
            "getAudioSync" -> """{"audio_sync":"40"}"""
            "getProdSetting" -> """{"PureVoice":"1","FlexListening":"2"}"""
            else -> ""
        }
    }
    /**
     * lazy delays connecting until a case first sends, which comes after any change to features.
     */
    private val page by lazy { OneHybridViewModel(speaker.connectStored("uuid-one-actions"), null, null, null) }
    /**
     * The host activity is built without create(). It is passed to each event, and
     * enterSoundTuning starts a screen from it.
     */
    private val host = Robolectric.buildActivity(DeviceControlHybridActivity::class.java).get()
    private val codes = mutableListOf<String>()
    private val answers = mutableListOf<Any?>()

    @After
    fun reset() {
        speaker.close()
        DeviceRefreshScheduler.stopScheduler()
        DeviceStore.clearAll()
    }

    /**
     * codes and answers each grow by one entry per answer, so answers[i] belongs with codes[i].
     */
    private fun send(event: String, data: String? = null) = runBlocking {
        page.processCustomEventAsync(host, event, data?.let { JsonParser.parseString(it).asJsonObject }) { code, _, data -> codes += code; answers += data }
    }

    @Test
    fun aSourceTileSwitchesTheSpeakersSource() {
        send("setAudioSource", """{"activeAudioSourceId":"BLUETOOTH"}""")

        // The tile's id "BLUETOOTH" is expected to reach setMediaSource unchanged, as
        // media_source.
        assertEquals("BLUETOOTH", speaker.next("setMediaSource")!!["params"].asJsonObject["media_source"].asString)
        assertEquals(listOf("0"), codes)
    }

    @Test
    fun bassBoostAndBroadcastingReachTheSpeakersSettings() {
        send("setBassboostInfo", """{"selectedIndex":1,"isOn":true}""")
        val bassBoost = speaker.next("setGeneralConfig")!!["params"].asJsonObject
        send("setBroadcastingInfo", """{"enable":true,"outputType":2}""")
        val broadcasting = speaker.next("setProdSetting")!!["params"].asJsonObject

        // selectedIndex 1 with isOn true is expected to arrive as the Bass Boost EQ value 2.
        // outputType 2 is expected to arrive as FlexListening "2".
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

        // autoSwitch true and activeIndex 2 are expected to arrive as status "on",
        // auto_mode_switch "1" and manual_mode "2".
        assertEquals(listOf("on", "1", "2"), listOf("status", "auto_mode_switch", "manual_mode").map { smartMode[it].asString })
        // Three events were sent, but exactly two answer codes are expected, so one of the three
        // sends no answer.
        assertEquals(listOf("0", "0"), codes)
    }

    @Test
    fun statusEventsAnswerFromTheSpeaker() {
        send("getNetworkInfo")
        send("getPowerStatus")

        assertEquals(listOf("0", "0"), codes)
        // on Wi-Fi the page's network card is not shown
        assertEquals(0, (answers[0] as JSONObject).getInt("viewStyle"))
        assertEquals(true, (answers[1] as JSONObject).getBoolean("isOn"))
    }

    @Test
    fun playFunctionsReachTheSpeaker() {
        send("playFunction", """{"function":"playOrPause"}""")
        // playOrPause is expected to send control "play" to the speaker.
        assertEquals("play", speaker.next("playStatusControl")!!["params"].asJsonObject["control"].asString)
        send("playFunction", """{"function":"bogus"}""")
        send("getPlayInfo")

        // The unknown function "bogus" is answered "-1", while the following getPlayInfo still
        // answers "0".
        assertEquals(listOf("0", "-1", "0"), codes)
    }

    @Test
    fun soundbarFeatureIsReadFromTheSpeakerAndTheRearLevelGoesOverWiFi() {
        send("getSoundbarFeature")
        val feature = answers.single() as JSONObject
        send("setSoundbarFeature", """{"rearSpeakerLevel":3}""")

        // The speaker's audio_sync "40" comes back as level 40, and PureVoice "1" comes back as
        // true. Broadcasting is reported as supported.
        assertEquals(40, feature.getJSONObject("audioSync").getInt("level"))
        assertEquals(true, feature.getBoolean("pureVoiceStatus"))
        assertEquals(true, feature.getBoolean("supportBroadcasting"))
        // The rear level 3 goes to setRearSpeakerVolume as the string "3".
        assertEquals("3", speaker.next("setRearSpeakerVolume")!!["params"].asJsonObject["volume"].asString)
        assertEquals(listOf("0", "0"), codes)
    }

    @Test
    fun broadcastingIsReadBackAndSetFromTheFlexListeningEvent() {
        send("getBroadcastingInfo")
        send("setFlexListeningFeature", """{"enable":false}""")

        // FlexListening "2" from getProdSetting is expected back as enable true with outputType 2.
        assertEquals(true to 2, (answers[0] as JSONObject).let { it.getBoolean("enable") to it.getInt("outputType") })
        // enable false is expected to write FlexListening "0".
        assertEquals("0", speaker.next("setProdSetting")!!["params"].asJsonObject["FlexListening"].asString)
        assertEquals(listOf("0", "0"), codes)
    }

    @Test
    fun broadcastingIsReadFromASpeakerWithFlexListeningButNoPureVoice() {
        // This is changed before the first send, so the lazy model's first read sees only
        // flex_listening support.
        features = """{"flex_listening":{"support":"true"}}"""
        send("getBroadcastingInfo")

        assertEquals(true to 2, (answers[0] as JSONObject).let { it.getBoolean("enable") to it.getInt("outputType") })
    }

    @Test
    fun soundTuningEventOpensTheSoundTuningPage() {
        send("enterSoundTuning")
        assertEquals(SoundTuningActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        assertEquals(listOf("0"), codes)
    }

    @Test
    fun aSystemsGroupJsonReachesTheSpeakerAsItsGroupParameter() {
        // The JSON goes straight through the selected device rather than through a page event. Its
        // group_info is expected to reach setBravoNixGroup as that command's params.
        page.selectedDevice.sendPayloadJson("""{"group_info":{"name":"Lounge system"}}""", null)

        assertEquals("Lounge system", speaker.next("setBravoNixGroup")!!["params"].asJsonObject["group_info"].asJsonObject["name"].asString)
    }
}
