package hosts.speakers

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import com.google.gson.JsonParser
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.partyband.guitarpreset.GuitarPresetViewModel
import com.quavorio.partyband.looper.LooperUiState
import com.quavorio.partyband.looper.LooperViewModel
import com.quavorio.partyband.micsensitivity.MicSensitivityActivity
import com.quavorio.partyband.micsensitivity.MicSensitivityViewModel
import com.quavorio.partyband.output.OutputViewModel
import com.quavorio.partyband.output.RecordState
import com.quavorio.partyband.tuner.TunerActivity
import com.quavorio.partyband.tuner.TunerViewModel
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.ProductSettingAdapter
import com.quavorio.product.setting.ProductSettingItem
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1SensitivityIndBFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerResult
import hosts.speakers.bt.link.BtLink
import hosts.speakers.v5.BandBoxSpeaker
import hosts.speakers.v5.V5Speakers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

/**
 * A band box Trio (start name bandbox-trio) found from the start with the stand-in cloud: its card
 * shows the box's battery and opens its page, whose guitar preset page lists the box's presets with their effect slots
 * (and as rows of its preset list, where one picked is renamed at the box through the "more" button), whose
 * settings list the Trio's backward screen, which a tap switches on at the box, and whose custom
 * and mic channel EQs are set at the box and read back; then, on the same box: a duplicate of a
 * guitar preset becomes a preset of its own, the mic sensitivity page places the slider at the
 * box's level and sets a model tapped on its list at the box, the tuner reads what the box hears and its page shows it, the looper records a layer
 * and plays it, and the output records to the box's flash drive and gets the file's path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BandBoxFromStartTest {
    companion object {
        /** The stand-in cloud starts with the Application, which points the app's hosts at it. */
        @JvmStatic
        @BeforeClass
        fun cloud() {
            System.setProperty("start.servers", "cloud")
        }
    }

    @Test
    fun theTriosJobsFromItsCard() {
        check(V5Speakers.start("bandbox-trio"))
        val box = BtLink.started().single() as BandBoxSpeaker
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        // its card on the home shows the box's battery
        PageEvents.waitFor("the box's battery on its card", 60) { "80%" in AppStarter.visibleTexts(home.window.decorView) }
        val page = AppStarter.tapCard(home, "Band Trio")

        assertEquals("0", PageEvents.send(page, "enterBandBoxModelFunction", """{"functionId":1,"id":0}""").first)
        val presets = AppStarter.follow(page)
        PageEvents.waitFor("the box's presets on the page") { "Stadium Crunch" in AppStarter.visibleTexts(presets.window.decorView) }
        // the current preset's bar lists the box's presets as rows; one picked and renamed
        // through the "more" button is renamed at the box, whose answer names it on the page
        val shown = arrayListOf(presets)
        AppStarter.doSteps(listOf("tap:button_bar", "wait:1"), shown, HashMap())
        assertTrue("the presets listed", "Late Night Blues" in AppStarter.visibleTexts(AppStarter.showingDialog()!!.window.decorView))
        AppStarter.doSteps(listOf("tap:Arena Lead", "tap:recyclerPanelImage", "wait:1", "tap:image_right", "tap:Rename", "wait:1",
            "type:inputField=Arena Solo", "tap:actionButton"), shown, HashMap())
        PageEvents.waitFor("the preset renamed at the box") { "Arena Solo" in AppStarter.visibleTexts(presets.window.decorView) }
        presets.finish()
        // a finished page goes as on a device, its pages no longer following the box's preset list
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, presets, "performDestroy")

        assertEquals("0", PageEvents.send(page, "enterProductSettings").first)
        val settings = AppStarter.follow(page)
        row(settings, EnumListItem.GS_BACKWARD_SCREEN).performClick()
        // the backward screen on: bit 7 set
        PageEvents.waitFor("the backward screen on at the box") { (box.feature(0x3802)?.firstOrNull()?.toInt() ?: 0) and 0x80 != 0 }
        settings.finish()

        // the custom EQ and a mic channel's EQ set from the page are kept by the box and read back from it
        PageEvents.send(page, "getBandBoxModelInfo")
        PageEvents.send(page, "getBandBoxEQ", """{"channelId":2}""")
        assertEquals("0", PageEvents.send(page, "setBandBoxEQ", """{"channelId":2,"eqId":"CUSTOM_EQ","gain":[2,-1,3]}""").first)
        assertEquals("CUSTOM_EQ" to listOf(2.0, -1.0, 3.0), eq(page, 2))
        assertEquals("0", PageEvents.send(page, "setBandBoxEQ", """{"channelId":3,"gain":[4,0,-3]}""").first)
        assertEquals("CUSTOM_EQ" to listOf(4.0, 0.0, -3.0), eq(page, 3))
        assertEquals("-1", PageEvents.send(page, "setBandBoxEQ", """{"channelId":9,"gain":[1,1,1]}""").first)

        val uuid = DeviceStore.getAllDevices().filterIsInstance<PartyBandDevice>().single().uuid!!
        aDuplicatePresetBecomesAPresetOfItsOwn(uuid)
        theMicSensitivityPagePlacesItsSliderAtTheBoxsLevel(box, uuid)
        theLooperRecordsAFreehandLayerAndPlaysIt(uuid)
        theOutputRecordsToTheFlashDriveAndGetsTheFilesPath(box, uuid)
        // the tuner last: its page keeps the box's tuner on
        theTunerReadsTheStringTheBoxHearsAsALittleFlat(uuid)
        theTunerPageShowsWhatTheBoxHears(home, uuid)
    }

    private fun aDuplicatePresetBecomesAPresetOfItsOwn(uuid: String) {
        val presets = GuitarPresetViewModel(uuid, V5ChannelNumber.CH1)
        PageEvents.waitFor("the presets listed") { presets.presetListLive.value.orEmpty().size == 8 && presets.selectedItemLive.value != null }
        assertEquals("Stadium Crunch", presets.presetListLive.value!!.first().presetName)

        presets.duplicatePreset("My Crunch", presets.genres.first())
        PageEvents.waitFor("the new preset listed") { presets.presetListLive.value.orEmpty().any { it.presetName == "My Crunch" && it.presetId == 51 } }
    }

    private fun theMicSensitivityPagePlacesItsSliderAtTheBoxsLevel(box: BandBoxSpeaker, uuid: String) {
        val page = MicSensitivityViewModel(SavedStateHandle(mapOf("uuid" to uuid, "chNum" to V5ChannelNumber.CH1)))
        // the box's -19.8 dB is the fourth step; the box names no brand, so the custom setting is
        // chosen, listed before the cloud's three mic brands
        PageEvents.waitFor("the slider placed") { page.dbIndex.value == 3 && page.classifyItems.value.orEmpty().size == 4 }
        assertEquals(true, page.customSelected.value)

        // the page lists a brand's models; the model tapped sets its sensitivity at the box,
        // and the page opened again reads that model back from the box
        val shown = arrayListOf<Activity>(Robolectric.buildActivity(MicSensitivityActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MicSensitivityActivity::class.java).putExtra("uuid", uuid).putExtra("chNum", V5ChannelNumber.CH1)).setup().get())
        PageEvents.waitFor("the page's mic brands") { "Stagewell" in AppStarter.visibleTexts(shown.last().window.decorView) }
        AppStarter.doSteps(listOf("tap:Stagewell", "wait:1", "tap:SW-87 Condenser", "wait:1"), shown, HashMap())
        shown.last().finish()
        PageEvents.waitFor("the model's -12.6 dB at the box") {
            box.feature(BandBoxSpeaker.MIC1_DB)?.let { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).float } == -12.6f
        }
        val again = MicSensitivityViewModel(SavedStateHandle(mapOf("uuid" to uuid, "chNum" to V5ChannelNumber.CH1)))
        PageEvents.waitFor("the model read back") { again.otherModels.value.orEmpty().any { it.checked && it.model.name == "SW-87 Condenser" } }
        assertEquals(false, again.customSelected.value)

        // the box keeps that model at another level: the page chooses the custom setting, which
        // lists no models
        (DeviceStore.findDevice(uuid) as PartyBandDevice).asyncSetDevInfoFeat(arrayOf<IV5Write>(V5Mic1SensitivityIndBFeature(-19.8f)))
        PageEvents.waitFor("the box's -19.8 dB") {
            box.feature(BandBoxSpeaker.MIC1_DB)?.let { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).float } == -19.8f
        }
        val custom = MicSensitivityViewModel(SavedStateHandle(mapOf("uuid" to uuid, "chNum" to V5ChannelNumber.CH1)))
        PageEvents.waitFor("the custom setting chosen") { custom.customSelected.value == true && custom.classifyItems.value.orEmpty().isNotEmpty() }
        assertEquals(emptyList<Any>(), custom.otherModels.value)
    }

    private fun theTunerReadsTheStringTheBoxHearsAsALittleFlat(uuid: String) {
        val tuner = TunerViewModel(SavedStateHandle(mapOf("uuid" to uuid)))
        var heard: V5TunerResult? = null
        tuner.viewModelScope.launch { tuner.getTunerResults().collect { heard = it } }
        PageEvents.waitFor("what the tuner hears") { heard != null }
        assertEquals(V5TunerResult.Appraise.ToneUpSlightly, heard!!.appraise())
    }

    private fun theTunerPageShowsWhatTheBoxHears(home: Activity, uuid: String) {
        // the page's tone plays as on a device
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val page = Robolectric.buildActivity(TunerActivity::class.java, Intent(home, TunerActivity::class.java).putExtra("uuid", uuid)).setup().get()
        // the box hears the A string a little flat at the 440 Hz reference
        realTime("the pitch shown") { page.findViewById<TextView>(ResourceIds.tunerText3).text == "appraise tone up slightly" }
        assertEquals("440.0Hz", page.findViewById<TextView>(ResourceIds.tunerText1).text)
        page.finish()
    }

    private fun theLooperRecordsAFreehandLayerAndPlaysIt(uuid: String) {
        val looper = LooperViewModel(uuid)
        // the page has taken the looper and read the box's features
        PageEvents.waitFor("the looper's page ready") { looper.recordFlags.value?.drumSupport == true }
        // a user's tap comes once the box's answers to the page's opening writes are in
        val settled = System.currentTimeMillis() + 1_000
        realTime("the looper's page settled") { System.currentTimeMillis() >= settled }
        looper.onRecordBtnClick()
        // the app's wait for the end of the layer runs on its main looper, whose time passes here as
        // the box's does
        realTime("the layer recorded and played") { looper.state.value is LooperUiState.PlayingFreehand }
        assertTrue(looper.maxDurationMs.value!! in 3_500..4_500)
    }

    private fun theOutputRecordsToTheFlashDriveAndGetsTheFilesPath(box: BandBoxSpeaker, uuid: String) {
        val output = OutputViewModel(SavedStateHandle(mapOf("uuid" to uuid)))
        val events = mutableListOf<Any>()
        output.viewModelScope.launch { output.recordEvents.collect { events += it } }
        PageEvents.waitFor("recording possible") { output.recordState.value == RecordState.Idle }

        output.onRecordTap()
        realTime("the recording") { output.recordState.value == RecordState.Recording }
        assertEquals(1, box.feature(BandBoxSpeaker.RECORDING)?.firstOrNull()?.toInt())
        // the box's USB status, answered while it records, leaves the page recording
        (DeviceStore.findDevice(uuid) as PartyBandDevice).asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.USBStatusFeature))
        val answered = System.currentTimeMillis() + 1_000
        realTime("the box's USB status answered") { System.currentTimeMillis() >= answered }
        assertEquals(RecordState.Recording, output.recordState.value)
        output.stopRecord()
        realTime("the file on the drive") { events.any { it.toString().contains("TRIO_REC0001.WAV") } }
    }

    /** Waits for [condition] while the main looper's time passes as the clock's does. */
    private fun realTime(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /** The page's EQ of channel [channel], read from the box: the current EQ and its gains. */
    private fun eq(page: Activity, channel: Int): Pair<String, List<Double>> {
        val eq = JsonParser.parseString(PageEvents.send(page, "getBandBoxEQ", """{"channelId":$channel}""").second).asJsonObject
        return eq["currentEQId"].asString to eq["eqList"].asJsonArray.single().asJsonObject["gain"].asJsonArray.map { it.asDouble }
    }

    /** The settings list's row of [item], laid out, its clickable view. */
    private fun row(settings: Activity, item: EnumListItem): View {
        val list = views(settings.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is ProductSettingAdapter }
        val position = (list.adapter as ProductSettingAdapter).getCurrentList().indexOfFirst { (it as? ProductSettingItem)?.itemType == item }
        check(position >= 0) { "no row $item" }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        return views(row).firstOrNull { it.hasOnClickListeners() } ?: row
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
