package hosts.speakers.bt

import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.AbsPBProtocolHybridViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.product.setting.horizon.ProductLanguageViewModel
import com.quavorio.product.setting.horizon.TimeDateViewModel
import com.quavorio.radio.RadioViewModel
import com.quavorio.task.calvolin.file.CalvoLinTransFileTask
import hosts.speakers.bt.link.BtLink
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import hosts.speakers.bt.party.PartySpeaker
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import android.content.Intent
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.AmbientSoundTransferActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/**
 * A clock radio near the phone: its card opens its device page, the page's sleep mode reaches the
 * clock radio, and the page's feature read shows that sleep mode with the clock radio's alarm; the
 * radio page's requests give the app the stations that the clock radio keeps; the language and
 * time settings read the languages and the time source that its screen has; an ambient sound goes
 * to it over its classic link.
 */
@RunWith(RobolectricTestRunner::class)
class ClockRadioTest {

    @Test
    fun theSleepModeSetOnThePageReachesTheClockRadioAndReadsBackWithItsAlarm() {
        BtHome("clockradio").use { home ->
            val intent = home.open(home.card("Clock Radio"))
            val clock = BtLink.started().single() as PartySpeaker
            // Only `create()` runs, which is enough for the page to make its hybrid model from the
            // intent that the card tap returned.
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).create().get()
            // The provider below is asked for the model only after the page holds one.
            BtHome.waitFor("the page\'s model") { page.hybridViewModel != null }
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            val answers = mutableMapOf<String, Any?>()

            // a radio station to fall asleep to, for 15 minutes, with the light at 30 %
            val sleepMode = """{"soundTimer":15,"soundSource":{"id":1,"type":2},"ambientLight":{"enable":true,"brightness":30,"temperature":60}}"""
            // `runBlocking` makes the suspending event finish before the answer code is checked.
            runBlocking {
                model.processCustomEventAsync(page, "setSleepMode", JsonParser.parseString(sleepMode).asJsonObject) { code: String, _: String?, _: Any? -> answers["set"] = code }
            }
            assertEquals("0", answers["set"])
            BtHome.waitFor("the sleep mode at the clock radio") { clock.sleepMode[0x73]?.get(0)?.toInt() == 30 }

            runBlocking {
                // The read takes no parameters; its data, a JSONObject, is kept for the checks
                // below.
                model.processCustomEventAsync(page, "getHorizon3Feature", null) { _: String, _: String?, data: Any? -> answers["read"] = data }
            }
            val features = answers["read"] as JSONObject
            assertEquals(15, features.getJSONObject("sleepMode").getInt("soundTimer"))
            assertEquals("07:00", features.getJSONArray("alarms").getJSONObject(0).getString("time"))
        }
    }

    @Test
    fun theRadioPagesRequestsGiveTheAppThePresetStationsAndTheLastOnePlayed() {
        BtHome("clockradio").use { home ->
            home.open(home.card("Clock Radio"))
            // The page is not opened here: the card tap has already put the clock radio into the
            // device store.
            val clock = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single()

            // The view model is built directly, and its request answers land on the device's
            // `radioInfo`, which the waits and checks below poll.
            RadioViewModel(clock).requestRadioInfo()
            BtHome.waitFor("the preset stations") { clock.radioInfo?.presetStationList.orEmpty().size == 3 }
            assertEquals(listOf(88.1f, 94.5f, 101.3f), clock.radioInfo!!.presetStationList!!.map { it.frequency })
            assertEquals(88.1f, clock.radioInfo!!.currentStation?.frequency)
            // A band end of 108.0 MHz is also what ClockRadioFromStartTest's step down from 87.5
            // wraps to.
            assertEquals(108.0f, clock.radioInfo!!.setting?.endFrequency)
        }
    }

    @Test
    fun theLanguageAndTimeSettingsOfThe2117ReadTheLanguagesAndTimeSourceOfItsScreen() {
        BtHome("clockradio-2117").use { home ->
            home.open(home.card("Bedside Radio"))
            val uuid = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single().uuid!!
            // Both view models find the device by its uuid, given under the "UUID" key of the
            // saved state.
            val languages = ProductLanguageViewModel(SavedStateHandle(mapOf("UUID" to uuid)))
            val time = TimeDateViewModel(SavedStateHandle(mapOf("UUID" to uuid)))
            var shownLanguages: ProductLanguageViewModel.UiState? = null
            var shownTime: TimeDateViewModel.ScreenState? = null
            // Each collector keeps only the latest state it sees, and the waits below poll those
            // variables.
            languages.viewModelScope.launch { languages.screenData.collect { shownLanguages = it } }
            time.viewModelScope.launch { time.screenData.collect { shownTime = it } }

            BtHome.waitFor("the languages listed") { (shownLanguages as? ProductLanguageViewModel.UiState.Success)?.supportLanguageList.orEmpty().size == 6 }
            // Six languages are listed, and language 4 is not among them.
            assertEquals(listOf(1, 2, 3, 5, 6, 7), (shownLanguages as ProductLanguageViewModel.UiState.Success).supportLanguageList.map { it.language })
            BtHome.waitFor("the time source") { (shownTime as? TimeDateViewModel.ScreenState.Success)?.timeSync == TimeDateViewModel.TimeSync.AutoSyncWithMobileDevice }
        }
    }

    @Test
    fun anAmbientSoundGoesToTheClockRadioOverItsClassicLink() {
        BtHome("clockradio").use { home ->
            home.open(home.card("Clock Radio"))
            val radio = BtLink.started().single() as PartySpeaker
            val clock = DeviceStore.getAllDevices().filterIsInstance<CalvoLinDevice>().single()
            val app = RuntimeEnvironment.getApplication()

            assertEquals(true, runBlocking { CalvoLinTransFileTask(clock).syncFileTransFlow(app, "assets/tone_rain.bin") })
            assertEquals(app.assets.open("tone_rain.bin").readBytes().toList(), radio.dfu.files[1]?.toList())

            // the transfer page finds the clock radio on the phone's audio link (it advertises the phone's name CRC), sends the
            // sound and closes with its result, with no guide to the settings
            radio.dfu.files.clear()
            // `setup()` takes the page through its whole start, so its transfer begins without
            // further calls.
            val page = Robolectric.buildActivity(
                AmbientSoundTransferActivity::class.java,
                Intent().putExtra("UUID", clock.uuid).putExtra("ambient_sound", "Ocean"),
            ).setup().get()
            // The page finishes itself once the transfer has ended, and the wait allows up to 60
            // seconds for it.
            BtHome.waitFor("the page's result", 60) { page.isFinishing }
            assertEquals(true, shadowOf(page).resultIntent.getBooleanExtra("ambient_sound_transfer_result", false))
            // The "Ocean" extra picks the tone_ocean.bin asset, which replaces the rain file that
            // was cleared.
            assertEquals(app.assets.open("tone_ocean.bin").readBytes().toList(), radio.dfu.files[1]?.toList())
        }
    }
}
