package com.quavorio.standin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.core.view.children
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MiniPlayerBinding2
import app.databinding.MultiRoomDialogBinding8
import app.databinding.MultichannelBinding3
import app.databinding.MultichannelBinding5
import com.quavorio.BindingViewHolder
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.OneHarmanCastMultiChannelUIBean
import com.quavorio.calvolin.MicSensitivityDialog
import com.quavorio.multichannel.CalibrationTipDialog
import com.quavorio.multichannel.MultichannelActivity
import com.quavorio.multichannel.MultichannelPlacementFragment
import com.quavorio.multichannel.MultichannelRenameFragment
import com.quavorio.multichannel.MultichannelTypeListFragment
import com.quavorio.multichannel.SelectDeviceDialog
import com.quavorio.multichannel.SoundTuningActivity
import com.quavorio.multichannel.UngroupDialog
import com.quavorio.product.list.GroupAutoPopupDialog
import com.quavorio.home.HomePagesActivity
import com.quavorio.connect.syncGetGroupInfoWithTimeout
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.ota.one.OneOtaViewModel
import com.quavorio.product.list.MyProductsAdapter
import com.quavorio.product.list.MyProductsFragment
import com.quavorio.product.list.bean.OneProductUIBean
import com.quavorio.standin.OnePages.event
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.upnp.AlarmService
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.galsaza.view.alarm.AlarmSettingMainActivity
import com.galsaza.view.alarm.FragAlarmSetting
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.command.one.bean.SmartBtnConfigTimer
import com.quavorio.connect.isMultiroomConnected
import com.quavorio.connect.isMultiroomIdle
import com.quavorio.connect.isMultiroomPrimary
import com.quavorio.connect.isMultiroomSecondary
import com.quavorio.connect.isSingleGroup
import com.quavorio.connect.syncGetSmartBtnConfigWithTimeout
import com.quavorio.connect.syncSetSmartBtnConfigWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.multiroom.MultiRoomDialog
import com.quavorio.music.mini.MiniPlayersAdapter
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.ProductSettingViewModel
import com.quavorio.product.setting.activity.OneCalvoLinProductSettingsActivity
import com.quavorio.product.setting.activity.OneCommanderGroupProductSettingsActivity
import com.quavorio.standin.OnePages.device
import com.quavorio.standin.OnePages.rows
import com.quavorio.standin.OnePages.tap
import com.quavorio.standin.OnePages.waitFor
import hosts.speakers.one.OneSpeakers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase
import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo
import upnp.callback.ResultCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One speakers found from the start (the stand-ins `one` "Kitchen", `soundbar` "Lounge", `one-sub`
 * "Den", `one-commander` "Living Room" and `one-party` "Patio", with the stand-in cloud, whose One
 * support list names them): the app joins two of them in a multi-room group and takes one out again,
 * offers the system that the soundbar and the sub make (the cloud's combinations), shows where they
 * stand, sets it up at both, has it calibrate and names it, shows the commander's named group as its
 * card, whose page tunes the group's sound, opens the group's settings and ungroups it,
 * shows the party speaker's card, whose settings read and set its top-panel lock and mic sensitivity,
 * sets and reads an alarm (and a new alarm's editor shows the music that the alarms were opened
 * with) and the smart button's sleep timer, and has a speaker update to the cloud's firmware that
 * its page's check finds, from the update page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [RecordingWebView::class])
class OneSpeakerGroupsFromStartTest {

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
    fun groupsUpdatesAlarmsAndButtons() {
        listOf("one", "soundbar", "one-sub", "one-commander", "one-party").forEach { OneSpeakers.start(it) }
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        AppStarter.awaitCards(home, 5)
        var kitchen = device("Kitchen")

        // the update: the speaker's page checks its firmware at the cloud (for the model that
        // the speaker reports) and finds the cloud's newer one; its update event opens the update page,
        // which has the speaker update and follows it
        val speaker = OneSpeakers.speaker("one")!!
        val page = openCard(home, "Kitchen") { it is OneProductUIBean }
        kitchen = online("Kitchen")
        assertEquals(true, event(page, "getOTAStatus", "{}")?.optJSONObject("data")?.optBoolean("available"))
        assertEquals("0", event(page, "enterOTA", "{}")?.optString("code"))
        val update = AppStarter.follow(page) as OneOtaActivity
        val updating = ViewModelProvider(update)[OneOtaViewModel::class.java]
        update.onUpdateBtnClick()
        val requested = System.currentTimeMillis()

        // multi-room: the home asks each speaker of the One support list for its multi-room
        // info; the page's mini player opens the room dialog, whose rows list them; a tap on the
        // second's row joins it to the first's room, a second tap takes it out
        val lounge = device("Lounge")
        waitFor("the multi-room info") { kitchen.isMultiroomIdle() && lounge.isMultiroomIdle() }
        val player = OnePages.views(page.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is MiniPlayersAdapter }
        waitFor("the page's mini player") { player.childCount > 0 }
        ((player.getChildViewHolder(player.getChildAt(0)) as BindingViewHolder<*>).binding as MiniPlayerBinding2).mInfoLayout.performClick()
        val rooms = ShadowDialog.getLatestDialog() as MultiRoomDialog
        val roomList = OnePages.views(rooms.window!!.decorView).filterIsInstance<RecyclerView>().single()
        val room = { name: String -> roomList.children.map { (roomList.getChildViewHolder(it) as BindingViewHolder<*>).binding as MultiRoomDialogBinding8 }
            .firstOrNull { it.viewModel?.device?.getDeviceName() == name } }
        waitFor("the rooms listed") { room("Kitchen") != null && room("Lounge") != null }
        room("Lounge")!!.closeButton.performClick()
        waitFor("the room joined") { kitchen.isMultiroomPrimary() && lounge.isMultiroomSecondary() && lounge.isMultiroomConnected() }
        room("Lounge")!!.closeButton.performClick()
        waitFor("the room quit") { lounge.isMultiroomIdle() }
        rooms.dismiss()
        AppStarter.close(page) // (an open page's updates would drop a card's tap as a fast click)

        // groups: the home asks each speaker's group; a lone speaker is single, and the
        // commander's card is its named group's, whose page opens the group's settings and ungroups it
        waitFor("the group info") { kitchen.isSingleGroup() }
        val group = openCard(home, "Living Room") { it is OneHarmanCastMultiChannelUIBean }

        // the group's sound tuning: the group page's event opens it with the group's members,
        // and its start has the group tune itself until the speaker reports it done
        val living = OneSpeakers.speaker("one-commander")!!
        assertEquals("0", event(group, "enterSoundTuning", "{}")?.optString("code"))
        val tuning = AppStarter.follow(group) as SoundTuningActivity
        assertEquals(listOf("One Commander", "One Surround", "One Surround"), tuning.pairs.value?.map { it.first })
        tuning.handleBackPressed()
        waitFor("the group tuned", 30_000) { tuning.title.value == tuning.getString(app.ids.ResourceIds3.soundTuningSuccessTitle) }
        assertEquals("23", living.setting("GroupCalibrationState")?.asJsonObject?.getAsJsonObject("calibration")?.get("feedback")?.asString)
        tuning.finish()
        assertEquals("0", event(group, "enterProductSettings", "{}")?.optString("code"))
        val commander = AppStarter.follow(group) as OneCommanderGroupProductSettingsActivity
        assertTrue(rows(commander).toString(), rows(commander).containsAll(listOf(EnumListItem.GS_FEEDBACK_TONES, EnumListItem.GS_IR_LEARNING)))
        commander.finish()
        event(group, "ungroup", "{}")
        waitFor("the ungroup dialog") { ShadowDialog.getLatestDialog() is UngroupDialog }
        (ShadowDialog.getLatestDialog() as UngroupDialog).onUngroupClick()
        waitFor("the group ended at the speaker") { living.setting("GroupInfo")?.asJsonObject?.get("group_mode")?.asString == "single" }
        // the app drops a single group reply, so the card changes at the home's next update of its speakers
        waitFor("the commander's own card", 90_000) { card(home, "Living Room") is OneProductUIBean }
        AppStarter.close(group)

        // the party speaker's card opens its page, whose settings read its top-panel lock and set it
        // off and on, and whose mic sensitivity dialog sets a level that the speaker keeps
        val patioPage = openCard(home, "Patio") { it is OneProductUIBean }
        assertEquals("0", event(patioPage, "enterProductSettings", "{}")?.optString("code"))
        val party = AppStarter.follow(patioPage) as OneCalvoLinProductSettingsActivity
        assertTrue(rows(party).toString(), rows(party).containsAll(listOf(EnumListItem.GS_MIC_SENSITIVITY, EnumListItem.GS_TOP_PANEL_LOCK, EnumListItem.GS_DEEP_SLEEP)))
        val patio = OneSpeakers.speaker("one-party")!!
        val settings = ViewModelProvider(party)[ProductSettingViewModel::class.java]
        // the screen asks for the lock only once it holds the speaker's features, which may come after
        // its first ask (its rows show them now): asked again if not read yet, and its answer let in
        if (settings.topPanelLockLive.value != true) settings.refreshTopPanelLock()
        waitFor("the lock read from the speaker") { settings.topPanelLockLive.value == true }
        repeat(20) { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50) }
        for (lock in listOf(0, 1)) {
            tap(party, EnumListItem.GS_TOP_PANEL_LOCK)
            waitFor("the lock $lock at the speaker") { patio.setting("GeneralConfig")?.asJsonObject?.get("Top Panel Lock")?.asInt == lock }
            assertEquals(lock == 1, settings.topPanelLockLive.value)
        }
        tap(party, EnumListItem.GS_MIC_SENSITIVITY)
        val mic = party.supportFragmentManager.fragments.filterIsInstance<MicSensitivityDialog>().single()
        val micModel = ViewModelProvider(mic)[com.quavorio.calvolin.MicSensitivityViewModel::class.java]
        micModel.setMic1(22)
        waitFor("the mic level at the speaker") {
            patio.setting("GeneralConfig")?.asJsonObject?.getAsJsonObject("Mic Sensitivity")?.get("mic1")?.asInt == 22
        }
        party.finish()
        AppStarter.close(patioPage)

        // alarms: an alarm set on the speaker is in its list
        kitchen = online("Kitchen")
        val alarms = AlarmService(kitchen.getWiFiDevice()!!.deviceItem)
        val results = CopyOnWriteArrayList<Any?>()
        val callback = object : ResultCallback {
            override fun onSuccess(result: Map<*, *>?) { results += result }
            override fun onError(error: Throwable?) { results += error }
        }
        alarms.setAlarm(AlarmInfo().apply {
            name = "Wake"; context = "Morning"; method = AlarmInfo.AlarmMethod.PlayQueue; trigger = AlarmInfo.AlarmTrigger.EveryDay
            enable = AlarmInfo.AlarmEnable.Enable; setVolume(20); playTime = "07:30:00"
        }, callback)
        waitFor("the alarm set", 60_000) { results.size == 1 }
        // the list read (again, as the alarm page does on its next open, if the speaker's UPnP answer failed)
        repeat(2) { if (results.lastOrNull() !is Map<*, *> || results.size < 2) { alarms.requestAlarmContext(callback); val n = results.size; waitFor("the alarms read", 60_000) { results.size > n } } }
        val read = (results.last() as? Map<*, *> ?: throw AssertionError("the alarms read: ${results.last()}"))["AlarmContext"] as List<*>
        assertEquals(listOf("Wake" to "07:30:00"), read.map { (it as AlarmInfo).name to it.playTime })
        // the alarm page, opened as the play page's menu opens it with the music playing: a new
        // alarm's editor shows that music
        val alarmPage = AppStarter.follow(AppStarter.open(Intent(home, AlarmSettingMainActivity::class.java)
            .putExtra("sourcItemBase", SourceItemBase().apply { Name = "Morning"; Source = "newTuneIn" }))) as FragmentActivity
        alarmPage.findViewById<View>(app.res.ResourceIds.addButton).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        val editor = alarmPage.supportFragmentManager.fragments.filterIsInstance<FragAlarmSetting>().single()
        assertEquals("Morning", editor.requireView().findViewById<TextView>(app.res.ResourceIds.musicName).text.toString())
        alarmPage.finish()

        // the smart button: its sleep timer set (the speaker's reply is the set's result), kept and read back
        val config = runBlocking { kitchen.syncGetSmartBtnConfigWithTimeout("test") }!!
        assertEquals(false, config.timer.enabled())
        config.timer = SmartBtnConfigTimer("enabled", 1800)
        assertTrue(runBlocking { kitchen.syncSetSmartBtnConfigWithTimeout("test", config) })
        assertEquals(SmartBtnConfigTimer("enabled", 1800), runBlocking { kitchen.syncGetSmartBtnConfigWithTimeout("test") }?.timer)

        // create-a-system: the home offers the system that the soundbar and the sub make (the
        // cloud's combinations); its page lists it, the sub is picked for it, and both speakers keep
        // the system that the app sets up, which a later get of the group reads
        val offer = ShadowDialog.getShownDialogs().filterIsInstance<GroupAutoPopupDialog>().single()
        offer.onContinueClick()
        val system = AppStarter.follow(home) as MultichannelActivity
        val types = system.supportFragmentManager.fragments.filterIsInstance<MultichannelTypeListFragment>().single()
        waitFor("the systems listed") { types.adapterData.value?.getCurrentList()?.any { it.combination != null } == true }
        val soundbarAndSub = types.adapterData.value!!.getCurrentList().single { it.combination != null }
        assertEquals("3.1_3a02_3a03", soundbarAndSub.combination?.combinationId)
        // the list shows the system's row (its layout found by the binding mapper) and a tap on it picks it
        val list = (types.requireView() as ViewGroup).getChildAt(0) as RecyclerView
        waitFor("the system's row on the list") { list.children.any { (list.getChildViewHolder(it) as BindingViewHolder<*>).binding is MultichannelBinding5 } }
        val row = list.children.mapNotNull { (list.getChildViewHolder(it) as BindingViewHolder<*>).binding as? MultichannelBinding5 }.single()
        assertEquals(soundbarAndSub.title, row.titleText.text.toString())
        row.subtitleText.performClick()
        // the dialog lists the speakers of the system's models; a tap on the sub's row picks it
        val devices = ShadowDialog.getLatestDialog() as SelectDeviceDialog
        val deviceList = OnePages.views(devices.window!!.decorView).filterIsInstance<RecyclerView>().single()
        val sub = { deviceList.children.mapNotNull { (deviceList.getChildViewHolder(it) as BindingViewHolder<*>).binding as? MultichannelBinding3 }
            .firstOrNull { it.subwooferState?.device?.getDeviceName() == "Den" } }
        waitFor("the sub's row") { sub() != null }
        sub()!!.root.performClick()
        devices.onContinueBtnClick2()
        // the system calibrates (the calibration tip's button goes on), and the placement
        // pages (the cloud's placement config: the soundbar's, then the sub's) come before the grouping
        (ShadowDialog.getLatestDialog() as CalibrationTipDialog).onConfirm()
        val placement = { system.supportFragmentManager.fragments.filterIsInstance<MultichannelPlacementFragment>().singleOrNull() }
        waitFor("the placement pages") { placement()?.view != null }
        assertEquals(2, placement()!!.getAdapters().value?.itemCount)
        repeat(2) { placement()!!.onNextClick() }
        val den = OneSpeakers.speaker("one-sub")!!
        val loungeSpeaker = OneSpeakers.speaker("soundbar")!!
        waitFor("the system at both speakers") {
            listOf(den, loungeSpeaker).all { it.setting("GroupInfo")?.asJsonObject?.get("group_mode")?.asString == "group" }
        }
        val kept = runBlocking { online("Lounge").syncGetGroupInfoWithTimeout("test", 0, 10_000) }
        assertEquals("group", kept?.groupMode)
        assertEquals(listOf(loungeSpeaker.groupId, den.groupId), kept?.groupInfo?.members?.map { it.id })
        assertEquals(listOf("subwoofer"), kept?.groupInfo?.members?.get(1)?.channel)
        // the grouping ends in the calibration, which the soundbar takes to done, and the naming page,
        // whose Done names the system's soundbar and goes home
        val naming = { system.supportFragmentManager.fragments.filterIsInstance<MultichannelRenameFragment>().singleOrNull()?.view }
        waitFor("the naming page", 90_000) { naming() != null }
        assertEquals("done", loungeSpeaker.setting("GroupCalibrationState")?.asJsonObject?.getAsJsonObject("calibration")?.get("state")?.asString)
        OnePages.views(naming()!!).filterIsInstance<EditText>().single().setText("Cinema")
        OnePages.views(naming()!!).filterIsInstance<TextView>().single { it.text == system.getString(app.ids.R.string.done) }.performClick()
        waitFor("the system's new name at the soundbar") { loungeSpeaker.deviceName == "Cinema" }
        device("Cinema")
        assertEquals(HomePagesActivity::class.java.name, shadowOf(system).nextStartedActivity?.component?.className)

        // (the update, which takes the speaker a while) it ends at the cloud's firmware, and the page
        // took the speaker's answer to its request (no failure to reach the speaker after the page's 15 s)
        waitFor("the update", 30_000) { speaker.firmware == "25.11.0" && updating.getProgress().value == 100 }
        waitFor("the page's wait for the speaker's answer over") { System.currentTimeMillis() - requested > 16_000 }
        assertEquals(false, updating.getFailToConnect().value)
    }

    /**
     * The app's record of the speaker of that name once its socket is open: a speaker that drops
     * off the app's Wi-Fi list for a while loses its Wi-Fi side (and its record, when it has no
     * other side), and the speaker found again may be a new record.
     */
    private fun online(name: String): CombinedDevice {
        val current = { DeviceStore.getAllDevices().filterIsInstance<CombinedDevice>().firstOrNull { it.getDeviceName() == name && it.isWiFiConnected() } }
        waitFor("the socket of $name", 60_000) { current() != null }
        return current()!!
    }

    /** The home list's card (the first that [kind] takes) of the speaker of that name. */
    private fun card(home: Activity, name: String, kind: (BaseProductUIBean<*>) -> Boolean = { true }): BaseProductUIBean<*>? =
        (OnePages.views(home.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is MyProductsAdapter }.adapter as MyProductsAdapter)
            .getCurrentList().firstOrNull { kind(it) && (it.dataSource as? CombinedDevice)?.getDeviceName() == name }

    /** Taps the speaker's card as its binding does (the list's click handler) and gives the page that opens. */
    private fun openCard(home: Activity, name: String, kind: (BaseProductUIBean<*>) -> Boolean): Activity {
        waitFor("the card of $name", 90_000) { card(home, name, kind) != null } // cards change at the home's updates of its speakers
        fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        val list = fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<MyProductsFragment>().single()
        // a tap while the card's speaker is still connecting is dropped, so the user taps again
        val started = { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || shadowOf(home).peekNextStartedActivity() != null }
        for (tap in 1..4) {
            list.handleDeviceClick(card(home, name, kind))
            val tapped = System.currentTimeMillis()
            while (!started() && System.currentTimeMillis() - tapped < 15_000) { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50) }
            if (started()) break
        }
        assertTrue("waited for the page of $name", started())
        return AppStarter.follow(home)
    }
}
