package com.quavorio.webview.models

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.btstereopair.BTStereoPairCalibratingFragment
import com.quavorio.btstereopair.BTStereoPairPlacementFragment
import com.quavorio.btstereopair.BTStereoPairRenameFragment
import com.quavorio.btstereopair.BTStereoPairSelectBLEFragment
import com.quavorio.calvolin.CalvoLinTopPanelActivity
import com.quavorio.calvolin.miceffect.CalvoLinMicEffectActivity
import com.quavorio.calvolin.miceffect.CalvoLinMicEffectViewModel
import com.quavorio.command.calvolin.gatt.IdentifyDeviceCommand
import com.quavorio.control.StereoSwitchChannelDialog
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.multichannel.UngroupDialog
import com.quavorio.partylight.stage.DismissStageActivity
import com.quavorio.partylight.stage.StageActivity
import com.quavorio.partylight.stage.StageResultActivity
import com.quavorio.partylight.stage.StageSaveResult
import com.quavorio.partylight.stage.StageState
import com.quavorio.partylight.stage.StageViewModel
import com.quavorio.product.info.ViewNavigator
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.MyProductsAdapter
import com.quavorio.webview.CustomJSBridge
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.HybridTools.escapeJs
import com.quavorio.webview.HybridTools.unescapeJs
import com.quavorio.widget.ColorPickerCircleView
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.ColorPickerDialog
import com.quavorio.ota.partylight.BleUpdateStatus
import com.quavorio.ota.partylight.PLOtaActivity
import com.quavorio.ota.partylight.PLOtaViewModel
import com.quavorio.ota.partylight.ProcessStatus
import hosts.speakers.bt.BtFrames
import hosts.speakers.bt.light.PartyLight
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.link.BtProduct
import hosts.speakers.bt.link.Reply
import hosts.speakers.bt.party.PartySpeaker
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The party speaker's and the party light's pages from the start, with the stand-in products on
 * the Bluetooth air (a party box with two wireless mics, a second party box, a light stick, a mic set): each
 * page event reaches the product, which keeps it, and the page reads it back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows drawn into real pixels, as the colour wheel reads them
@Config(qualifiers = "w411dp-h891dp", shadows = [RecordingWebView::class])
class PartyPagesFromStartTest {

    companion object {
        /** Before the Application is made: the cloud's stand-in, and the app's services bound as Android binds them. */
        @JvmStatic
        @BeforeClass
        fun hosts() {
            System.setProperty("start.servers", "cloud")
            System.setProperty("robolectric.bindRealServices", "true")
        }
    }

    /** A stand-in product that also keeps each frame that the app writes to it. */
    private class Recorded<P : BtProduct>(val product: P) : BtProduct(product.name, product.bleAddress) {
        val frames = CopyOnWriteArrayList<ByteArray>()
        override fun advertData() = product.advertData()
        override fun onFrame(frame: ByteArray, reply: Reply) {
            frames += frame
            product.onFrame(frame, reply)
        }
    }

    private val box = Recorded(PartySpeaker("0C:EB:00:00:00:01", pid = "1f60", name = "Party Box", serial = "PB0000000001", wirelessMics = 2).apply { featureFlags[0xB5] = 1 })
    private val boxB = PartySpeaker("0C:EB:00:00:00:11", pid = "1f60", name = "Party Box B", serial = "PB0000000011")
    private val light = Recorded(PartyLight("0C:EB:00:00:00:05", pid = "2109", name = "Light Stick", serial = "PL0000000005"))
    private val micSet = PartySpeaker("0C:EB:00:00:00:03", pid = "1f62", name = "Mic Set", serial = "MS0000000003", wirelessMics = 2).apply { featureFlags[0xBA] = 1 }

    @After
    fun tearDown() {
        BtLink.stopAll()
        DeviceStore.clearAll()
    }

    @Test
    fun partyPagesReachTheProductsAndReadBack() {
        listOf(box, light, micSet).forEach { BtLink.start(it) }
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        val speaker = box.product

        val page = AppStarter.tapCard(home, "Party Box")
        // a card tapped while it reads offline opens the page's offline style, which answers no event; the page
        // turns online on a later sighting of the box, as a user sees it before using the page
        waitFor("the page online", 30_000) { viewStyle(page) == DeviceControlHybridActivity.EnumViewStyle.ONLINE }
        // the second box comes near once the first is set up (the found-product card offers one product at a time)
        BtLink.start(boxB)
        // the tone switch answers, the speaker keeps it, the page reads it back, also in the device info
        assertEquals("0", event(page, "switchFeedbackTone", """{"isOn":false}""").code)
        waitFor("the tone off at the speaker") { speaker.feedbackTone == 0 }
        assertEquals(false, event(page, "getFeedbackToneStatus").data!!.getBoolean("feedbackToneStatus"))
        assertEquals("0", event(page, "switchFeedbackTone", """{"isOn":true}""").code)
        assertEquals(true, event(page, "getFeedbackToneStatus").data!!.getBoolean("feedbackToneStatus"))
        assertEquals(1, speaker.feedbackTone)
        // the device info gives the tone and the speaker's own serial, also once adverts have come since (not their bytes)
        val infos = (1..2).flatMap { event(page, "getDeviceInfo", wait = 1_000).notices("deviceInfo") }
        assertEquals(true, infos.last().getBoolean("isFeedbackToneOn"))
        assertEquals(listOf("PB0000000001"), infos.map { it.optString("serialNumber") }.filter { it.isNotEmpty() }.distinct())
        assertEquals("-1", event(page, "switchFeedbackTone", "{}").code)
        // back from another page, the page reads the speaker's tone again (turned off at the speaker), and the device info gives it
        speaker.feedbackTone = 0
        (page as AppCompatBaseActivity).onResult(ActivityResult(Activity.RESULT_CANCELED, null))
        waitFor("the tone read again") { event(page, "getDeviceInfo", wait = 1_000).notices("deviceInfo").lastOrNull()?.getBoolean("isFeedbackToneOn") == false }
        speaker.feedbackTone = 1

        // a single speaker's LED is shown as a primary's
        val identify = IdentifyDeviceCommand(null, null).commandID.toInt() and 0xFF
        val sent = box.frames.size
        event(page, "showPrimaryGreenLED", answerMs = 1_500) // the page gets no answer to it
        assertTrue(box.frames.drop(sent).any { BtFrames.command(it) == identify })

        // the knob reset time, the box's own (60 s) before any set, kept at sub-command 0x5F and read back
        assertEquals(60, event(page, "getKnobResetTimer").data!!.getInt("timeSecond"))
        assertEquals("0", event(page, "setKnobResetTimer", """{"timeSecond":30}""").code)
        assertEquals(30, event(page, "getKnobResetTimer").data!!.getInt("timeSecond"))
        assertEquals("0", event(page, "setKnobResetTimer", """{"timeSecond":120}""").code)
        assertEquals(120, event(page, "getKnobResetTimer").data!!.getInt("timeSecond"))
        assertEquals(0x78, speaker.deviceInfo[0x5F]!![0].toInt())
        assertEquals("-1", event(page, "setKnobResetTimer", "{}").code)
        // the top panel's title and its light show row read their words, not their keys
        event(page, "enterTopPannelSettings")
        val panel = Robolectric.buildActivity(CalvoLinTopPanelActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        waitFor("the light show row") { AppStarter.visibleTexts(panel.window.decorView).containsAll(listOf(panel.getString(app.R.string.newStructure_Top_PanelSettings), panel.getString(app.R.string.light_show))) }
        panel.finish()

        // the custom EQ's five gains and then a preset answered, kept by the speaker and read back; an unknown preset refused
        assertEquals("0", event(page, "setEQ", """{"eqId":"CUSTOM","gain":[3,-2,1,0,4]}""").code)
        assertEquals(listOf(3, -2, 1, 0, 4), speaker.customEq.drop(3).filterIndexed { i, _ -> i % 2 == 1 }.map { it.toInt() })
        assertEquals("0", event(page, "setEQ", """{"eqId":"SIGNATURE"}""").code)
        val eq = event(page, "getEQ").data!!
        assertEquals("SIGNATURE", eq.getString("currentEQId"))
        assertEquals("[3,-2,1,0,4]", eq.getJSONArray("eqList").getJSONObject(1).getJSONArray("gain").toString())
        assertEquals("-1", event(page, "setEQ", """{"eqId":"LOUD","gain":[1,1,1,1,1]}""").code)

        // a level sent with the status reaches the speaker too; a level-only event sends the level and leaves removal on
        event(page, "setCalvolinAIVocalRemoval", """{"status":true,"volume":30}""")
        waitFor("the level with the status at the speaker") { speaker.deviceInfo[0x5B]?.get(0)?.toInt() == 30 }
        assertEquals("0", event(page, "setCalvolinAIVocalRemoval", """{"volume":80}""").code)
        waitFor("the level at the speaker") { speaker.deviceInfo[0x5B]?.get(0)?.toInt() == 80 }
        assertEquals(1, speaker.deviceInfo[0x5A]!![0].toInt())
        val removal = event(page, "getCalvolinFeature", wait = 1_000).notice("calvoLinFeature")!!.getJSONObject("aiVocalRemoval")
        assertEquals(listOf(true, 80), listOf(removal.getBoolean("status"), removal.getInt("volume")))
        assertEquals("-1", event(page, "setCalvolinAIVocalRemoval", """{"volume":"loud"}""").code)

        // the party buttons set, kept by the speaker, read back from its DJ effect reply
        event(page, "setActivePartyButton", """{"activeVocal":"0x02","activeDJSound":"0x05"}""")
        event(page, "setActivePartyButton", """{"activeVibeTone":"0x03"}""")
        val buttons = event(page, "getActivePartyButtons", wait = 1_000).notice("activePartyButtons")!!
        assertEquals(listOf("0x02", "0x03", "0x05"), listOf("activeVocal", "activeVibeTone", "activeDJSound").map { buttons.getString(it) })
        assertEquals("-1", event(page, "setActivePartyButton", """{"activeVocal":"zz"}""").code)

        // the channel dialog says what it is for
        event(page, "groupChannelChange")
        assertTrue(AppStarter.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).isNotEmpty())
        ShadowDialog.getLatestDialog().dismiss()

        // the mic effects set reach the speaker, and the page's get reads back its levels and its two mics
        // (one effect an event: a set of one karaoke type takes the place of another still queued)
        event(page, "setMicEffectInfo", """{"effects":{"echo":{"gain":9}}}""")
        waitFor("the echo at the speaker") { speaker.karaoke[2].toInt() == 9 }
        event(page, "setMicEffectInfo", """{"effects":{"bass":{"gain":3}}}""")
        waitFor("the levels at the speaker") { speaker.karaoke.toList() == listOf<Byte>(3, 0, 9) }
        val micEffect = event(page, "getMicEffectInfo", wait = 1_000).notice("micEffect")!!
        assertEquals(listOf(3, 0, 9), listOf("bass", "treble", "echo").map { micEffect.getJSONObject("effects").getJSONObject(it).getInt("gain") })
        assertEquals(2, micEffect.getJSONObject("micInfos").getJSONArray("micList").length())
        // the speaker's two wireless mics enable the mic-effect sliders
        event(page, "enterMicEffects")
        val micPage = Robolectric.buildActivity(CalvoLinMicEffectActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val mics = ViewModelProvider(micPage)[CalvoLinMicEffectViewModel::class.java]
        waitFor("the sliders enabled", 15_000) { mics.uiState.value?.enable == true }
        assertEquals(2, mics.deviceList.value!!.size)

        // the second party box is a row of the stereo pair list
        event(page, "enterTWSStereo")
        val pair = AppStarter.follow(Robolectric.buildActivity(BTStereoPairActivity::class.java, shadowOf(page).nextStartedActivity).setup().get())
        waitFor("the second box's row") { rows(pair).any { "Party Box B" in AppStarter.visibleTexts(it) } }
        // the row picked, next, the placement's next and the left channel: the boxes pair
        rows(pair).first { "Party Box B" in AppStarter.visibleTexts(it) }.let { row -> views(row).firstOrNull { it.hasOnClickListeners() } ?: row }.performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        fragment<BTStereoPairSelectBLEFragment>(pair)!!.onClickNext2()
        waitFor("the placement") { fragment<BTStereoPairPlacementFragment>(pair)?.isResumed == true }
        fragment<BTStereoPairPlacementFragment>(pair)!!.onNextClick()
        waitFor("the channels") { fragment<BTStereoPairCalibratingFragment>(pair)?.isResumed == true }
        fragment<BTStereoPairCalibratingFragment>(pair)!!.onLeftClick()
        waitFor("the pair formed", 40_000) { fragment<BTStereoPairRenameFragment>(pair)?.isResumed == true }
        assertEquals(listOf(3, 3), listOf(speaker, boxB).map { it.deviceInfo.getValue(0x39)[0].toInt() })
        // each keeps its own address and names the other as its partner
        assertEquals(listOf(boxB.deviceInfo[0x37], speaker.deviceInfo[0x37]).map { it!!.toList() }, listOf(speaker.partner, boxB.partner).map { it!!.toList() })
        assertEquals(listOf(0x0C, 0xEB, 0, 0, 0, 0x01).map { it.toByte() }, speaker.deviceInfo.getValue(0x37).toList())
        pair.finish()

        // the pair's channel switch: each box takes the other's channel
        event(page, "groupChannelChange")
        (ShadowDialog.getLatestDialog() as StereoSwitchChannelDialog).onTwsSwitchChannelClick()
        waitFor("the channels switched") { listOf(speaker, boxB).map { it.deviceInfo.getValue(0x35)[0].toInt() } == listOf(2, 1) }
        ShadowDialog.getLatestDialog().dismiss()

        // the pair's ungroup dialog is titled with the group's name
        event(page, "ungroup")
        val ungroup = ShadowDialog.getLatestDialog() as UngroupDialog
        assertEquals("Stereo", ungroup.title.value)
        // its ungroup button (the sheet's first): both boxes are single again, with no channel, group or partner
        views(ungroup.window!!.decorView).filterIsInstance<ComponentButton>().first().performClick()
        waitFor("the pair ungrouped") { ungroup.navigator.value == ViewNavigator.UNGROUP_SUCCESS }
        assertEquals(listOf(0, 0), listOf(speaker, boxB).map { it.deviceInfo.getValue(0x39)[0].toInt() })
        assertEquals(listOf(0, 0), listOf(speaker, boxB).map { it.deviceInfo.getValue(0x35)[0].toInt() })
        assertEquals(listOf(null, null, null, null), listOf(speaker, boxB).flatMap { listOf(it.partner, it.deviceInfo[0x3B]) })
        // a single box's ungroup fails (no partner in its group)
        event(page, "ungroup")
        val again = ShadowDialog.getLatestDialog() as UngroupDialog
        views(again.window!!.decorView).filterIsInstance<ComponentButton>().first().performClick()
        waitFor("the ungroup refused") { again.navigator.value == ViewNavigator.UNGROUP_FAIL }
        again.dismiss()

        // the factory reset's dialog: its cancel and its confirm are told apart; the confirm resets the box
        // (its knob reset time, bass boost and custom EQ back to the box's own) and the page closes
        assertEquals("0", event(page, "setBassboostInfo", """{"selectedIndex":1,"isOn":true}""").code)
        waitFor("the boost at the speaker") { speaker.bassBoost == 2 }
        event(page, "restoreFactorySettings", answerMs = 1_500) // answered once the user has chosen
        val reset = ShadowDialog.getLatestDialog()
        val choices = views(reset.window!!.decorView).filterIsInstance<ComponentButton>()
        assertEquals(2, choices.map { AppStarter.visibleTexts(it) }.distinct().size)
        choices.single { AppStarter.visibleTexts(it) == listOf("Factory confirm") }.performClick()
        waitFor("the box reset") { speaker.deviceInfo[0x5F]!![0].toInt() == 60 }
        assertEquals(listOf(0, 0, 0, 0, 0), speaker.customEq.drop(3).filterIndexed { i, _ -> i % 2 == 1 }.map { it.toInt() })
        waitFor("the page closed") { page.isFinishing }
        // the box restarts; the home, back on top once the page has closed (the stereo pair's page stopped the scan),
        // scans again and finds it; its card, online again and tapped, opens a page that reads the box's own knob time and no bass boost
        waitFor("the box off the air") { box !in BtLink.started() }
        DeviceScanManager.startScan(home, EnumScanPerformance.HIGH) // as the home's product list does once it is back on top
        waitFor("the box's card online", 20_000) { boxCards(home).any { it.uiConnectStatus != EnumUIConnectStatus.OFFLINE } }
        val reopened = AppStarter.tapCard(home, "Party Box")
        waitFor("the reopened page online", 30_000) { viewStyle(reopened) == DeviceControlHybridActivity.EnumViewStyle.ONLINE }
        var knob: JSONObject? = null
        waitFor("the knob time read from the box") { knob = event(reopened, "getKnobResetTimer").data; knob != null } // once the box's device info has come
        assertEquals(60, knob!!.getInt("timeSecond"))
        assertEquals(false, event(reopened, "getBassboostInfo").notice("bassboostInfo")!!.getBoolean("isOn"))
        // the reset from the box's settings page: its row, found by its words, opens the confirm, whose message says
        // what a reset does; the confirm resets the box, closes the page and forgets the box: its card leaves the home
        // (the app opened again offers its set-up, as for a box out of its box)
        assertEquals("0", event(reopened, "setKnobResetTimer", """{"timeSecond":30}""").code)
        event(reopened, "enterProductSettings")
        val settings = AppStarter.open(shadowOf(reopened).nextStartedActivity)
        views(settings.window.decorView).single { (it as? TextView)?.text == settings.getString(app.R.string.ph_word_restore_factory_settings) }.let { it.parent as View }.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(settings.getString(app.R.string.bt_settings_factory_reset_message) in AppStarter.visibleTexts(confirm.window!!.decorView))
        views(confirm.window!!.decorView).filterIsInstance<ComponentButton>().single { AppStarter.visibleTexts(it) == listOf("Factory confirm") }.performClick()
        waitFor("the box reset from its settings") { speaker.deviceInfo[0x5F]!![0].toInt() == 60 }
        waitFor("the settings page closed") { settings.isFinishing }
        waitFor("the box's card gone from the home") { boxCards(home).isEmpty() }
        listOf(settings, reopened).forEach { AppStarter.close(it) }

        // the light's colour picked on its page is written to the light; its stage opens
        val lightPage = AppStarter.tapCard(home, "Light Stick")
        event(lightPage, "enterColorPicker", wait = 3_000)
        val picker = ShadowDialog.getLatestDialog() as ColorPickerDialog
        val wheel = views(picker.window!!.decorView).filterIsInstance<ColorPickerCircleView>().single()
        AppStarter.drawn(picker.window!!.decorView) // the dialog's window drawn as it shows
        touch(wheel, MotionEvent.ACTION_DOWN)
        touch(wheel, MotionEvent.ACTION_UP)
        val picked = views(picker.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }.single { it.startsWith("#") }
        assertTrue("the wheel's colour at the touch, not black: $picked", picked != "#000000")
        waitFor("the picked colour at the light") {
            "#" + light.product.light[0x32]!!.joinToString("") { "%02X".format(it) } == picked
        }
        event(lightPage, "enterPartyStage")
        val stage = Robolectric.buildActivity(StageActivity::class.java, shadowOf(lightPage).nextStartedActivity).setup().get()
        // the stage's start has a word; started, then done: the light's stick number (1, alone) is read and the result shows
        val start = views(stage.window.decorView).first { it.id > 0 && it.resources.getResourceEntryName(it.id) == "percent_text" } as TextView
        assertTrue(start.text.isNotBlank())
        start.performClick()
        waitFor("the stage running") { ViewModelProvider(stage)[StageViewModel::class.java].getState().value == StageState.Started }
        assertTrue(AppStarter.visibleTexts(stage.window.decorView).containsAll(listOf(stage.getString(app.R.string.ph_word_restart), stage.getString(app.R.string.ph_word_done))))
        views(stage.window.decorView).first { it.id > 0 && it.resources.getResourceEntryName(it.id) == "progress_container" }.performClick()
        waitFor("the stage's result") { stage.isFinishing }
        val result = shadowOf(stage).nextStartedActivity
        assertEquals(listOf(StageResultActivity::class.java.name, StageSaveResult.NOT_ENOUGH), listOf(result.component!!.className, result.extras!!.get("stageRet")))

        // the light's update from its page: the light takes the cloud's 1.0.7, comes back on it over BR/EDR, and its row is updated
        event(lightPage, "enterOTA", wait = 3_000)
        val ota = Robolectric.buildActivity(PLOtaActivity::class.java, shadowOf(lightPage).nextStartedActivity).setup().get()
        val update = ViewModelProvider(ota)[PLOtaViewModel::class.java]
        waitFor("the update offered", 20_000) { update.processStatus.value == ProcessStatus.Ready }
        update.updateAll() // the page's update button
        waitFor("the update done", 120_000) { update.processStatus.value == ProcessStatus.AllUpdated }
        assertEquals(listOf(1, 0, 7), light.product.deviceInfo.getValue(0x41).map { it.toInt() })
        assertEquals(listOf(BleUpdateStatus.Success), update.items.value!!.map { it.status })

        // the mic set's page tells its device info with its two mics' batteries, as the set reports them
        micSet.micUnits[1][0x02] = BtFrames.bytes(45)
        val micSetPage = AppStarter.tapCard(home, "Mic Set")
        val micSetInfo = event(micSetPage, "getDeviceInfo", wait = 8_000) // told once the set has been asked for its mic info
        assertEquals("0", micSetInfo.code)
        val batteries = micSetInfo.notice("deviceInfo")!!.getJSONArray("batteryInfos")
        assertEquals(listOf(60, 45), (0 until batteries.length()).map { batteries.getJSONObject(it).getInt("value") })

        // with four light sticks and a primary party box on the phone's link, the stage of four is saved and the box keeps its stick number
        val primary = PartySpeaker("0C:EB:00:00:00:09", pid = "1f60", name = "Party Box P", serial = "PB0000000009", classicAddress = "0C:EB:00:00:01:09").apply { deviceInfo[0x38] = BtFrames.bytes(1) }
        (listOf(primary) + (2..4).map { PartyLight("0C:EB:00:00:00:${it - 1}5", pid = "2109", name = "Light Stick $it", serial = "PL00000000${it - 1}5") }).forEach { BtLink.start(it) }
        DeviceScanManager.startScan(home, EnumScanPerformance.HIGH) // the light's update ended the scan (PartyLightGroupOtaTask); the home's product list starts it again
        waitFor("four light sticks", 30_000) { DeviceStore.getPartyLightDevices().size == 4 }
        event(lightPage, "enterPartyStage")
        val stage4 = Robolectric.buildActivity(StageActivity::class.java, shadowOf(lightPage).nextStartedActivity).setup().get()
        views(stage4.window.decorView).first { it.id > 0 && it.resources.getResourceEntryName(it.id) == "percent_text" }.performClick()
        waitFor("the stage of four running") { ViewModelProvider(stage4)[StageViewModel::class.java].getState().value == StageState.Started }
        views(stage4.window.decorView).first { it.id > 0 && it.resources.getResourceEntryName(it.id) == "progress_container" }.performClick()
        waitFor("the stage of four saved", 60_000) { stage4.isFinishing }
        assertEquals(StageSaveResult.SUCCESS, shadowOf(stage4).nextStartedActivity.extras!!.get("stageRet"))
        assertEquals(listOf(4), primary.light[0x48]?.map { it.toInt() })

        // the dismiss-stage page's control reads its word; its dialog's cancel leaves the light's stage, its confirm has the light quit its group (status 5)
        event(lightPage, "enterDismissPartyStage", answerMs = 500)
        val dismiss = Robolectric.buildActivity(DismissStageActivity::class.java, shadowOf(lightPage).nextStartedActivity).setup().get()
        val kept = light.product.stage.toList()
        for ((label, stage) in listOf(app.R.string.dismiss_stage_cancel to kept, app.R.string.dismiss_stage_confirm to listOf<Byte>(5))) {
            views(dismiss.window.decorView).filterIsInstance<TextView>().single { it.text == dismiss.getString(app.R.string.ph_word_dismiss_stage) }.performClick()
            views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().single { it.text == dismiss.getString(label) }.performClick()
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            waitFor("the light's stage $stage") { light.product.stage.toList() == stage }
        }
        waitFor("the dismiss page closed") { dismiss.isFinishing }
    }

    private class Answer(val code: String?, val data: JSONObject?, val notices: List<JSONObject>) {
        fun notice(name: String) = notices.lastOrNull { it.optString("eventName") == name }?.optJSONObject("params")
        fun notices(name: String) = notices.filter { it.optString("eventName") == name }.mapNotNull { it.optJSONObject("params") }
    }

    /**
     * The page's event as its web page sends it (its signal, then its queue when the app fetches
     * it); the page's answer (awaited [answerMs] ms), and the notifications pushed until then and
     * [wait] ms more.
     */
    private fun event(page: Activity, name: String, params: String = "{}", wait: Long = 300, answerMs: Long = 15_000): Answer {
        val view = views(page.window.decorView).filterIsInstance<WebView>().first()
        val seen = synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.size }
        val id = "cb_${name}_$seen"
        (shadowOf(view).getJavascriptInterface("AndroidObj") as CustomJSBridge).sendDataToAndroid(null)
        val fetch = script(seen, 5_000) { it == "HMJSBridge._fetchQueue();" }!!
        val queue = JSONObject().put("handlerName", "customEvent").put("callbackID", id)
            .put("data", JSONObject().put("eventName", name).put("params", JSONObject(params)))
        fetch.second!!.onReceiveValue("\"" + "[$queue]".escapeJs() + "\"")
        val answer = script(seen, answerMs) { "_handleMessageFromNative" in it && "\"responseID\":\"$id\"" in it.unescapeJs() }
        script(seen, wait) { false }
        val bodies = synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.drop(seen).map { it.first } }
            .filter { "_handleMessageFromNative" in it }.map { body(it) }
        val response = answer?.first?.let { body(it).optJSONObject("responseData") }
        return Answer(response?.optString("code"), response?.optJSONObject("data"),
            bodies.filter { it.optString("handlerName") == "notification" }.mapNotNull { it.optJSONObject("data") })
    }

    private fun body(script: String) = JSONObject(script.substringAfter("(\"").substringBeforeLast("\")").unescapeJs())

    /** The first script run in a page from [from] on that [matches], letting the app's time pass. */
    private fun script(from: Int, timeoutMs: Long, matches: (String) -> Boolean): Pair<String, ValueCallback<String>?>? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.drop(from).firstOrNull { matches(it.first) }?.let { return it } }
            Thread.sleep(50)
        }
        return null
    }

    /** The fragment of type [F] that [activity] shows now, if it shows one. */
    private inline fun <reified F : Fragment> fragment(activity: Activity): F? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()

    private fun rows(activity: Activity): List<View> {
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().first()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A finger on the middle of [view]. */
    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, view.height / 2f, 0))
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    /** The party box's cards on the home list. */
    private fun boxCards(home: Activity) =
        (views(home.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.adapter is MyProductsAdapter }?.adapter as MyProductsAdapter?)
            ?.getCurrentList().orEmpty().filter { (it.dataSource as? BaseDevice<*, *, *, *, *, *>)?.getDeviceName() == "Party Box" }

    private fun viewStyle(page: Activity) =
        DeviceControlHybridActivity::class.java.getDeclaredField("viewStyle").apply { isAccessible = true }.get(page)

    private fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
