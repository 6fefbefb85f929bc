package com.quavorio.standin

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.galsaza.view.pagesmsccontent.ContainerActivity
import app.calvolin.ui.OneHarmanCastMultiChannelUIBean
import com.quavorio.calibration.CalibrationActivity
import com.quavorio.calibration.CalibrationViewModel
import com.quavorio.calvolin.MicSensitivityDialog
import com.quavorio.calvolin.MicSensitivityViewModel
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.ProductSettingViewModel
import com.quavorio.product.rename.RenameDeviceActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.standin.OnePages.device
import com.quavorio.standin.OnePages.event
import com.quavorio.standin.OnePages.rows
import com.quavorio.standin.OnePages.tap
import com.quavorio.standin.OnePages.waitFor
import com.quavorio.va.refactor.VAActivity
import com.quavorio.widget.HorizontalDirectionSlider
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.product.list.MyProductsAdapter
import com.quavorio.product.list.bean.OneProductUIBean
import com.quavorio.shortcut.EnumShortcut
import com.quavorio.shortcut.ShortcutsSettingHybridActivity
import com.quavorio.webview.ShortcutAdaptiveActivity
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import hosts.speakers.one.OneSpeakers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * A One speaker found from the start (the stand-in `one`, "Kitchen", with the stand-in cloud and
 * the commander's group and the party speaker)
 * holds its product's state, and its page and settings read and change it: the page's EQ, the
 * cloud's banner for its product, its room calibration, the settings rows that the speaker's
 * features give, its feedback tones and the Alexa+ set-up's sign-in page, the network on its
 * page's card and settings' Wi-Fi row, its volume buttons' page; the play page's "more" menu opens
 * the speaker's auto-off picker, and a pick there sets its timer. The commander's group is renamed
 * at the speaker, and the party speaker's mic sensitivity opens on its levels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [RecordingWebView::class])
class OneSpeakerSettingsFromStartTest {

    companion object {
        /** Before the Application is made: it starts the stand-in cloud, and its services are bound as Android binds them. */
        @JvmStatic
        @BeforeClass
        fun hosts() {
            System.setProperty("start.servers", "cloud")
            System.setProperty("robolectric.bindRealServices", "true")
        }
    }

    @After
    fun tearDown() {
        OneSpeakers.stop()
        DeviceStore.clearAll()
    }

    @Test
    fun thePageAndSettingsReadAndChangeWhatTheSpeakerHolds() {
        listOf("one", "one-commander", "one-party").forEach { OneSpeakers.start(it) }
        val speaker = OneSpeakers.speaker("one")!!
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        val page = AppStarter.tapCard(home, "Kitchen")
        val kitchen = device("Kitchen")

        // EQ: the page reads the speaker's EQ and its gains, sets two, and reads them back
        assertEquals("[0,0,0,0,0]", gains(event(page, "getEQ", "{}")))
        for (gains in listOf("[3,-2,1,0,4]", "[-5,5,0,2,-1]")) {
            assertEquals("0", event(page, "setEQ", """{"eqId":"0","gain":$gains}""")?.optString("code"))
            waitFor("the gains $gains at the speaker") { gains.replace(",", ".0,").replace("]", ".0]") in speaker.setting("EQ").toString() }
            assertEquals(gains, gains(event(page, "getEQ", "{}")))
        }

        // network info: the page's network card names the network that the speaker reports
        // in its Wi-Fi status, and its signal strength
        val network = speaker.setting("NetworkInfo")!!.asJsonObject["network_info"].asJsonObject
        // (once the speaker's status, with its signal, has come)
        var card: org.json.JSONObject? = null
        waitFor("the speaker's signal on the card") { event(page, "getNetworkInfo", "{}")?.optJSONObject("data").also { card = it }?.isNull("rssi") == false }
        assertEquals(network["ssid"].asString to network["rssi"].asString.toInt(), card?.optString("essid") to card?.optInt("rssi"))

        // the banner: the page's banner request answers the cloud's banner for the speaker's product
        val banner = event(page, "getCampaignBannerInfo", "{}")?.optJSONObject("data")?.optJSONArray("banners")?.optJSONObject(0)
        assertEquals("Pair two speakers for stereo", banner?.optString("title"))

        // room calibration: the page's calibration starts it, and its screen follows it to the end
        assertEquals("0", event(page, "enterCalibration", "{}")?.optString("code"))
        val calibration = AppStarter.follow(page) as CalibrationActivity
        val calibrating = ViewModelProvider(calibration)[CalibrationViewModel::class.java]
        waitFor("the calibration done") { calibrating.getCalibrationData().value?.state == "done" }
        calibration.finish()

        // the settings: the rows of the speaker's features and services
        assertEquals("0", event(page, "enterProductSettings", "{}")?.optString("code"))
        val settings = AppStarter.follow(page) as BaseProductSettingsActivity
        // (once the speaker's features have come)
        waitFor("the rows of the speaker's features") { rows(settings).containsAll(listOf(EnumListItem.GS_AUTO_POWER_OFF, EnumListItem.GS_BLUETOOTH_RECONNECTION,
            EnumListItem.GS_BATTERY_SAVING_MODE, EnumListItem.GS_FEEDBACK_TONES, EnumListItem.VA_AMAZON_ALEXA,
            EnumListItem.VA_GOOGLE_ASSISTANT, EnumListItem.WS_VELTABEX, EnumListItem.WS_ROON_READY, EnumListItem.WS_TIDAL_CONNECT)) }

        // the Bluetooth reconnection row: a tap on it opens the speaker's reconnection page
        val list = OnePages.views(settings.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { it.adapter is com.quavorio.product.setting.ProductSettingAdapter }
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(rows(settings).indexOf(EnumListItem.GS_BLUETOOTH_RECONNECTION))!!.itemView.performClick()
        val reconnection = AppStarter.follow(settings)
        assertTrue(reconnection.toString(), reconnection is com.quavorio.product.reconnect.BluetoothReconnectionActivity)
        // its switch turns the reconnection off and on again, each kept by the speaker and by the app
        // (from the set's reply) for the next tap
        waitFor("the reconnection read from the speaker") { kitchen.getBluetoothConfigInfo()?.bluetoothConfig?.value == "auto" }
        for (automatic in listOf("manual", "auto")) {
            (reconnection as com.quavorio.product.reconnect.BluetoothReconnectionActivity).startReconnect()
            waitFor("the reconnection $automatic") { kitchen.getBluetoothConfigInfo()?.bluetoothConfig?.value == automatic && automatic == speaker.setting("BluetoothConfig")?.asJsonObject?.get("automatic")?.asString }
        }
        reconnection.finish()

        // the Wi-Fi row shows the speaker's network
        waitFor("the network on the Wi-Fi row") { settings.deviceNameLiveData.value == network["ssid"].asString }
        // its tap opens the speaker's network page, whose list shows its rows with the speaker's address
        list.findViewHolderForAdapterPosition(rows(settings).indexOf(EnumListItem.N_WI_FI))!!.itemView.performClick()
        val networkPage = AppStarter.follow(settings)
        val networkRows = OnePages.views(networkPage.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first()
        waitFor("the network page's rows") { networkRows.childCount > 0 }
        waitFor("the speaker's address on its network page") { network["ip"].asString in AppStarter.visibleTexts(networkPage.window.decorView) }
        networkPage.finish()

        // feedback tones: the screen asks the speaker for its tones, whose answer (on) the app
        // keeps for the speaker; asked again once the screen's model listens (its first question is
        // sent before), the model shows it; then the tones go off and on, each kept by the speaker and
        // told back to the screen
        val model = ViewModelProvider(settings)[ProductSettingViewModel::class.java]
        // the auto-off row shows the timer that the speaker answers
        waitFor("the speaker's auto-off timer") { model.getAutoPowerOffSecsLive().value == speaker.setting("AutoPowerOffTimer")!!.asJsonObject["timer"].asInt }
        waitFor("the tones read from the speaker") { kitchen.getFeedbackToneInfo()?.feedbackToneConfig == EnumFeedbackToneConfig.ON }
        model.refreshFeedbackToneConfig()
        waitFor("the tones on the screen") { model.feedbackToneConfig.value == EnumFeedbackToneConfig.ON }
        for (tones in listOf("off", "on")) {
            tap(settings, EnumListItem.GS_FEEDBACK_TONES)
            waitFor("the tones $tones") { EnumFeedbackToneConfig.fromValue(tones) == model.feedbackToneConfig.value }
            waitFor("the tones $tones at the speaker") { tones == speaker.setting("FeedbackToneConfig")?.asJsonObject?.get("status")?.asString }
        }

        // shortcuts: the shortcuts row opens the shortcuts page, whose choice the app keeps for the
        // speaker and reads back (an unknown cache type is refused); the home card then offers the
        // chosen shortcuts, and a tap on the first opens its page
        // (the rows of the streaming services show their names; the shortcuts row's own tap opens its page)
        val rowView = { item: EnumListItem ->
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(9000, android.view.View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 9000)
            list.findViewHolderForAdapterPosition(rows(settings).indexOf(item))!!.itemView
        }
        val veltabex = (list.adapter as com.quavorio.product.setting.ProductSettingAdapter).getCurrentList()
            .filterIsInstance<com.quavorio.product.setting.SettingListItem>().single { it.itemType == EnumListItem.WS_VELTABEX }
        assertTrue(OnePages.views(rowView(EnumListItem.WS_VELTABEX)).any { (it as? android.widget.TextView)?.text?.toString() == settings.getString(veltabex.wifiStreamingTextRes) })
        // (and the rows whose bindings set no title show the names that their layouts give)
        for ((item, name) in listOf(EnumListItem.GS_BATTERY_SAVING_MODE to "Battery saving", EnumListItem.GS_BLUETOOTH_RECONNECTION to "Bluetooth reconnection", EnumListItem.GS_SHORTCUTS to "Shortcuts"))
            assertTrue(name, OnePages.views(rowView(item)).any { (it as? android.widget.TextView)?.text?.toString() == name })
        rowView(EnumListItem.GS_SHORTCUTS).performClick()
        val shortcutsPage = AppStarter.follow(settings)
        assertTrue(shortcutsPage is ShortcutsSettingHybridActivity)
        for (chosen in listOf(listOf("broadcasting"), listOf("light_control", "equalizer"))) {
            val value = """{"isActive":true,"shortcuts":[${chosen.joinToString(",") { """{"id":"$it","isSelected":true}""" }}]}"""
            assertEquals("0", event(shortcutsPage, "setDeviceCache", """{"key":"shortcuts_config","type":2,"value":$value}""")?.optString("code"))
            assertEquals(value, event(shortcutsPage, "getDeviceCache", """{"key":"shortcuts_config","type":2}""")?.optJSONObject("data")?.optString("value"))
        }
        assertEquals("-1", event(shortcutsPage, "setDeviceCache", """{"key":"shortcuts_config","type":3,"value":{}}""")?.optString("code"))
        shortcutsPage.finish()
        val homeCard = { OnePages.views(home.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is MyProductsAdapter }
            .let { (it.adapter as MyProductsAdapter).getCurrentList().filterIsInstance<OneProductUIBean>().single { it.dataSource.getDeviceName() == "Kitchen" } } }
        waitFor("the chosen shortcuts on the card") { homeCard().shortcuts == listOf(EnumShortcut.LIGHT_CONTROL, EnumShortcut.EQUALIZER) }
        homeCard().onShortcutTapped(EnumShortcut.LIGHT_CONTROL)
        // the page that the tap opens (another page that the home started before it is passed over)
        val lightControl = generateSequence { AppStarter.follow(home) }.take(3).firstOrNull { it is ShortcutAdaptiveActivity } ?: home
        assertTrue(lightControl.intent.getStringExtra("Bundle_Url").toString(), lightControl is ShortcutAdaptiveActivity &&
            lightControl.intent.getStringExtra("Bundle_Url")!!.contains("/page_3a01/shortcut_light_control.html"))
        lightControl.finish()

        // the Alexa set-up: the row's own tap opens it; the speaker takes Alexa+, so its set-up has
        // the speaker start the assistant's sign-in and opens the sign-in page that the speaker names, with the speaker's code
        rowView(EnumListItem.VA_AMAZON_ALEXA).performClick()
        val alexa = AppStarter.follow(settings)
        assertTrue(alexa is VAActivity)
        var signIn: android.net.Uri? = null
        waitFor("the sign-in page") {
            signIn = generateSequence { shadowOf(alexa).nextStartedActivity }.firstOrNull { it.action == android.content.Intent.ACTION_VIEW }?.data
            signIn != null
        }
        val auth = speaker.setting("VAAuthParams")!!.asJsonObject["params"].asJsonObject["xapp"].asJsonObject
        assertEquals(auth["launch_url"].asString to auth["cbl_code"].asString,
            signIn!!.buildUpon().clearQuery().build().toString() to signIn!!.getQueryParameter("cbl-code"))
        (alexa as FragmentActivity).finish()

        // the Google Assistant row: its own tap opens the assistant page on its Google part
        rowView(EnumListItem.VA_GOOGLE_ASSISTANT).performClick()
        val assistant = AppStarter.follow(settings) as FragmentActivity
        waitFor("the Google part") { assistant.supportFragmentManager.fragments.any { it is com.quavorio.va.refactor.VAGoogleFragment } }
        assistant.finish()

        // the volume buttons' page, where the speaker's httpapi is up (port 443, where that can be
        // bound): it opens on the speaker's setting (off), its switch turns the override on at the
        // speaker, and the page opened again reads it back
        if (runCatching { java.net.Socket(speaker.address, 443).close() }.isSuccess) {
            val buttons = { AppStarter.follow(AppStarter.open(android.content.Intent().setClassName(page, "com.galsaza.view.pagesmsccontent.ContainerActivity")
                .putExtra("FRAGMENT_TAG", "Overried_Volume_Buttons"))) }
            val switch = { on: android.app.Activity -> on.findViewById<android.widget.Switch>(app.ids.ResourceIds.overrideVolumeSwitch) }
            // (a user taps once the page has read the speaker's setting: an answer that comes later sets the switch back)
            val read = { on: android.app.Activity -> (on as FragmentActivity).supportFragmentManager.fragments
                .filterIsInstance<com.galsaza.view.pagesdevcenter.FragOvrriedVolumeButton>().any { it.javaClass.getDeclaredField("stateLoaded").run { isAccessible = true; getBoolean(it) } } }
            val first = buttons()
            waitFor("the page's read of the speaker's setting") { read(first) }
            assertTrue(!switch(first).isChecked)
            switch(first).performClick()
            waitFor("the override at the speaker") { speaker.setting("VolumeButtons")?.asJsonObject?.get("override")?.asString == "1" }
            first.finish()
            val again = buttons()
            waitFor("the override read back") { switch(again).isChecked }
            again.finish()
        }

        // the play page's "more" menu (the legacy music pages): it opens on its rows, and its
        // auto-off row opens the auto-off picker for the speaker, on the speaker's timer
        val play = AppStarter.follow(AppStarter.open(android.content.Intent().setClassName(page, "com.galsaza.view.pagesmsccontent.AllPlayControlActivity")))
        val popups = { org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow }
        val autoOffRow = { popups()?.takeIf { it.isShowing }?.let { OnePages.views(it.contentView) }.orEmpty()
            .filterIsInstance<android.widget.TextView>().firstOrNull { it.text.toString() == "jbl_Auto_Off" } }
        fun picker(): com.quavorio.product.setting.AutoStandbyDialog {
            play.findViewById<android.view.View>(app.ids.ResourceIds.moreButton).performClick()
            waitFor("the more menu") { autoOffRow() != null }
            (autoOffRow()!!.parent as android.view.View).findViewById<android.view.View>(app.res.ResourceIds.moreItemContainer).performClick()
            waitFor("the auto-off picker") { org.robolectric.shadows.ShadowDialog.getLatestDialog().let { it is com.quavorio.product.setting.AutoStandbyDialog && it.isShowing } }
            org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.quavorio.product.setting.AutoStandbyDialog
        }
        // a tap on its "2 hours" row, then its "1 hour" row, where a user taps it (its label), sets the
        // speaker's timer, and the picker opened again is on it
        for ((label, secs) in listOf(app.ids.ResourceIds3.countOptionFormat to 7200, app.ids.ResourceIds3.singleCountFormat to 3600)) {
            val picker = picker().window!!.decorView
            val row = OnePages.views(picker).filterIsInstance<android.widget.TextView>().first { it.text.toString() == picker.resources.getString(label, secs / 3600) }
            val at = IntArray(2).also { row.getLocationInWindow(it) }
            val time = android.os.SystemClock.uptimeMillis()
            for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
                picker.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, at[0] + 1f, at[1] + row.height / 2f, 0))
            waitFor("the timer $secs at the speaker") { speaker.setting("AutoPowerOffTimer")?.asJsonObject?.get("timer")?.asInt == secs }
            val again = picker()
            assertEquals(secs, com.quavorio.product.setting.AutoStandbyDialog.items.getOrNull(again.getSelectedIndex().value ?: -1)?.secs)
            again.cancelDialog()
        }

        // the commander's group: its Rename gives the speaker the new name
        AppStarter.close(page) // back on the home: Kitchen's page is closed (its updates would drop a card's tap as a fast click)
        val commander = OneSpeakers.speaker("one-commander")!!
        // the commander's card is its group's once the home has read the group
        val cards = { (OnePages.views(home.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is MyProductsAdapter }.adapter as MyProductsAdapter)
            .getCurrentList().filter { shown -> ((shown.dataSource as? List<*>) ?: listOf(shown.dataSource)).any { (it as? CombinedDevice)?.getDeviceName() == "Living Room" } } }
        waitFor("the group's card", 90_000) { cards().singleOrNull() is OneHarmanCastMultiChannelUIBean }
        val group = AppStarter.tapCard(home, "Living Room")
        assertEquals("0", event(group, "enterProductSettings", "{}")?.optString("code"))
        val groupSettings = AppStarter.follow(group) as BaseProductSettingsActivity
        tap(groupSettings, EnumListItem.GS_RENAME)
        val renaming = AppStarter.follow(groupSettings) as RenameDeviceActivity
        val nameInput = OnePages.views(renaming.window.decorView).filterIsInstance<android.widget.EditText>().single()
        // (typed once the page has the speaker's answer to its name read, which replaces a name typed before it)
        val renameModel = ViewModelProvider(renaming)[com.quavorio.product.rename.RenameDeviceViewModel::class.java]
        waitFor("the group's name read on its rename page") { renameModel.getDeviceNameLiveData().value != null }
        nameInput.setText("Cinema")
        renaming.onSaveClick()
        waitFor("the group's name at the speaker") {
            commander.deviceName == "Cinema" && "\"name\":\"Cinema\"" in commander.setting("GroupInfo").toString()
        }
        groupSettings.finish()
        AppStarter.close(group)

        // the party speaker's mic sensitivity: it opens on the levels that the speaker holds, and
        // a level moved there is kept by the speaker
        val patio = OneSpeakers.speaker("one-party")!!
        // (the page that the card's tap opens: a page that the home started before it is passed over, a page
        // that the tap's loading screen starts later is followed from it, and a tap that opened nothing is made again)
        device("Patio") // its card opens its page once the app has its device info (pid)
        val party = sequence { repeat(3) { val first = AppStarter.tapCard(home, "Patio"); yield(first); yield(AppStarter.follow(first)); yield(AppStarter.follow(home)) } }
            .firstOrNull { it is com.quavorio.webview.DeviceControlHybridActivity } ?: error("no page of Patio")
        assertEquals("0", event(party, "enterProductSettings", "{}")?.optString("code"))
        val partySettings = AppStarter.follow(party) as BaseProductSettingsActivity
        tap(partySettings, EnumListItem.GS_MIC_SENSITIVITY)
        waitFor("the mic sensitivity dialog") { partySettings.supportFragmentManager.fragments.any { it is MicSensitivityDialog } }
        val mics = partySettings.supportFragmentManager.fragments.filterIsInstance<MicSensitivityDialog>().single()
        val levels = ViewModelProvider(mics)[MicSensitivityViewModel::class.java]
        waitFor("the speaker's levels") { levels.mic1Live.value == 15 && levels.mic2Live.value == 15 }
        val mic1 = mics.requireDialog().findViewById<HorizontalDirectionSlider>(app.ids.ResourceIds.slider_panel_slider2)
        assertTrue("the mic 1 slider is on screen", mic1.getGlobalVisibleRect(android.graphics.Rect()))
        mic1.onValueChange!!(10)
        waitFor("mic 1's level at the speaker") { patio.setting("GeneralConfig")?.asJsonObject?.getAsJsonObject("Mic Sensitivity")?.get("mic1")?.asInt == 10 }

        // the top-panel lock: the row's switch shows the speaker's lock (on), and each tap on it
        // changes the lock at the speaker, the switch following it
        val partyList = OnePages.views(partySettings.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is com.quavorio.product.setting.ProductSettingAdapter }
        partyList.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(9000, android.view.View.MeasureSpec.EXACTLY))
        partyList.layout(0, 0, 1080, 9000)
        val lock = OnePages.views(partyList.findViewHolderForAdapterPosition(rows(partySettings).indexOf(EnumListItem.GS_TOP_PANEL_LOCK))!!.itemView)
            .filterIsInstance<android.widget.ToggleButton>().single()
        val speakerLock = { patio.setting("GeneralConfig")?.asJsonObject?.get("Top Panel Lock")?.asInt }
        waitFor("the speaker's lock on the switch") { lock.isChecked && speakerLock() == 1 }
        for (locked in listOf(0, 1)) {
            lock.performClick()
            waitFor("the lock $locked at the speaker and on the switch") { speakerLock() == locked && lock.isChecked == (locked == 1) }
        }
    }

    /** The gains of the first EQ of a getEQ answer. */
    private fun gains(answer: org.json.JSONObject?): String? =
        answer?.optJSONObject("data")?.optJSONArray("eqList")?.optJSONObject(0)?.optJSONArray("gain")?.toString()
}
