package hosts.speakers.v5

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import app.ids.ResourceIds
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.partyband.guitarpreset.GuitarPresetViewModel
import com.quavorio.partyband.looper.LooperUiState
import com.quavorio.partyband.looper.LooperViewModel
import com.quavorio.partyband.micsensitivity.MicSensitivityViewModel
import com.quavorio.partyband.output.OutputViewModel
import com.quavorio.partyband.tuner.TunerActivity
import com.quavorio.partyband.tuner.TunerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerResult
import hosts.speakers.bt.link.BtLink
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A band box Trio near the phone: its guitar presets list on the preset page and a duplicate
 * becomes a preset of its own; the mic sensitivity page places the slider at the box's level; the
 * tuner reads what the box hears and its page shows it; the looper records a layer; the output records to the box's
 * flash drive and gets the file's path.
 */
@RunWith(RobolectricTestRunner::class)
class BandBoxTest {
    private val phone = V5Phone(
        mapOf("2111" to ("bandbox" to listOf("BLEControl"))),
        mapOf("mic_models.json" to """{"brandList":[{"id":1,"name":"Stage Mics","models":[{"id":1,"name":"SM 1","db":-19.8,"sensitivity":-54.0}]}]}"""),
    )
    private val box = BandBoxSpeaker("Band Trio", "F0:5A:21:11:00:01", "F0:5B:21:11:00:01", BandBoxSpeaker.TRIO, "5E21110A01")
    private lateinit var uuid: String

    @Before
    fun setUp() {
        BtLink.start(box)
        phone.start()
        phone.open("Band Trio")
        uuid = DeviceStore.getAllDevices().filterIsInstance<PartyBandDevice>().single().uuid!!
    }

    @After
    fun tearDown() = phone.stop()

    @Test
    fun thePresetPageListsTheBoxsPresetsAndADuplicateBecomesAPresetOfItsOwn() {
        val presets = GuitarPresetViewModel(uuid, V5ChannelNumber.CH1)
        phone.waitFor("the presets listed") { presets.presetListLive.value.orEmpty().size == 8 && presets.selectedItemLive.value != null }
        assertEquals("Stadium Crunch", presets.presetListLive.value!!.first().presetName)

        presets.duplicatePreset("My Crunch", presets.genres.first())
        phone.waitFor("the new preset listed") { presets.presetListLive.value.orEmpty().any { it.presetName == "My Crunch" && it.presetId == 51 } }
    }

    @Test
    fun theMicSensitivityPagePlacesItsSliderAtTheBoxsLevel() {
        val page = MicSensitivityViewModel(SavedStateHandle(mapOf("uuid" to uuid, "chNum" to V5ChannelNumber.CH1)))
        // -19.8 dB is the fourth step; the box names no brand, so the custom setting is chosen
        phone.waitFor("the slider placed") { page.dbIndex.value == 3 && page.classifyItems.value.orEmpty().size == 2 }
        assertEquals(true, page.customSelected.value)
    }

    @Test
    fun theTunerReadsTheStringTheBoxHearsAsALittleFlat() {
        val tuner = TunerViewModel(SavedStateHandle(mapOf("uuid" to uuid)))
        var heard: V5TunerResult? = null
        tuner.viewModelScope.launch { tuner.getTunerResults().collect { heard = it } }
        phone.waitFor("what the tuner hears") { heard != null }
        assertEquals(V5TunerResult.Appraise.ToneUpSlightly, heard!!.appraise())
    }

    @Test
    fun theTunerPageShowsWhatTheBoxHears() {
        // the page's tone plays as on a device
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val page = Robolectric.buildActivity(TunerActivity::class.java, Intent(phone.home, TunerActivity::class.java).putExtra("uuid", uuid)).setup().get()
        // the box hears the A string a little flat at the 440 Hz reference
        realTime("the pitch shown") { page.findViewById<TextView>(ResourceIds.tunerText3).text == "appraise tone up slightly" }
        assertEquals("440.0Hz", page.findViewById<TextView>(ResourceIds.tunerText1).text)
    }

    @Test
    fun theLooperRecordsAFreehandLayerAndPlaysIt() {
        val looper = LooperViewModel(uuid)
        // the page has taken the looper and read the box's features
        phone.waitFor("the looper's page ready") { looper.recordFlags.value?.drumSupport == true }
        looper.onRecordBtnClick()
        // the app's wait for the end of the layer runs on its main looper, whose time passes here as
        // the box's does
        realTime("the layer recorded and played") { looper.state.value is LooperUiState.PlayingFreehand }
        assertTrue(looper.maxDurationMs.value!! in 3_500..4_500)
    }

    private fun realTime(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    @Test
    fun theOutputRecordsToTheFlashDriveAndGetsTheFilesPath() {
        val output = OutputViewModel(SavedStateHandle(mapOf("uuid" to uuid)))
        val events = mutableListOf<Any>()
        output.viewModelScope.launch { output.recordEvents.collect { events += it } }
        phone.waitFor("recording possible") { output.recordState.value == com.quavorio.partyband.output.RecordState.Idle }

        output.onRecordTap()
        realTime("the recording") { output.recordState.value == com.quavorio.partyband.output.RecordState.Recording }
        assertEquals(1, box.feature(BandBoxSpeaker.RECORDING)?.firstOrNull()?.toInt())
        output.stopRecord()
        realTime("the file on the drive") { events.any { it.toString().contains("TRIO_REC0001.WAV") } }
    }
}
