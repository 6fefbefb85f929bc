package com.quavorio.standin

import app.device.listener.DeviceListener
import app.upnp.AlarmService
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.command.one.bean.SmartBtnConfigTimer
import com.quavorio.connect.isMultiroomConnected
import com.quavorio.connect.isMultiroomIdle
import com.quavorio.connect.isMultiroomPrimary
import com.quavorio.connect.isMultiroomSecondary
import com.quavorio.connect.isSingleGroup
import com.quavorio.connect.syncGetGroupInfoWithTimeout
import com.quavorio.connect.syncGetSmartBtnConfigWithTimeout
import com.quavorio.connect.syncSetSmartBtnConfigWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.multiroom.MultiroomViewModel
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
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
import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo
import upnp.callback.ResultCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One speakers found from the start (the stand-ins `one` "Kitchen", `soundbar` "Lounge",
 * `one-commander` "Living Room" and `one-party` "Patio", with the stand-in cloud): the app joins two
 * of them in a multi-room group and takes one out again, reads a lone speaker's and a commander's
 * group and opens the commander's and the party speaker's settings
 * (whose top-panel lock it sets), has a speaker update to the cloud's firmware, sets and reads an
 * alarm and the smart button's sleep timer.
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
        listOf("one", "soundbar", "one-commander", "one-party").forEach { OneSpeakers.start(it) }
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        AppStarter.awaitCards(home, 3)
        val kitchen = device("Kitchen")

        // the update (job 134), which takes the speaker a while: it ends at the cloud's firmware
        val statuses = CopyOnWriteArrayList<OtaStatus>()
        kitchen.addListener(object : DeviceListener {
            override fun onOtaStatus(status: OtaStatus) { statuses += status }
        })
        kitchen.requestDeviceOta(null)

        // multi-room (job 102): the room list holds both speakers; the second joins the first, then quits
        val lounge = device("Lounge")
        listOf(kitchen, lounge).forEach { it.requestMultiroomInfo() }
        waitFor("the multi-room info") { kitchen.isMultiroomIdle() && lounge.isMultiroomIdle() }
        val rooms = MultiroomViewModel(kitchen)
        assertEquals(listOf("Kitchen", "Lounge"), rooms.roomList.value?.map { it.device.getDeviceName() })
        rooms.joinMultiroom(lounge)
        waitFor("the room joined") { kitchen.isMultiroomPrimary() && lounge.isMultiroomSecondary() && lounge.isMultiroomConnected() }
        rooms.handleMultiroomAction(lounge)
        waitFor("the room quit") { lounge.isMultiroomIdle() }

        // groups (jobs 79, 104): a lone speaker is single; the commander heads its named group, whose settings open
        runBlocking { kitchen.syncGetGroupInfoWithTimeout("test", 0, 10_000) }
        assertTrue(kitchen.isSingleGroup())
        val commander = openSettings(home, "Living Room") as OneCommanderGroupProductSettingsActivity
        assertTrue(rows(commander).toString(), rows(commander).containsAll(listOf(EnumListItem.GS_FEEDBACK_TONES, EnumListItem.GS_IR_LEARNING)))
        commander.finish()

        // the party speaker's settings (80), whose top-panel lock goes on and off
        val party = openSettings(home, "Patio") as OneCalvoLinProductSettingsActivity
        assertTrue(rows(party).toString(), rows(party).containsAll(listOf(EnumListItem.GS_MIC_SENSITIVITY, EnumListItem.GS_TOP_PANEL_LOCK, EnumListItem.GS_DEEP_SLEEP)))
        val patio = OneSpeakers.speaker("one-party")!!
        for (lock in listOf(1, 0)) {
            tap(party, EnumListItem.GS_TOP_PANEL_LOCK)
            waitFor("the lock $lock at the speaker") { patio.setting("GeneralConfig")?.asJsonObject?.get("Top Panel Lock")?.asInt == lock }
        }
        party.finish()

        // alarms (job 127): an alarm set on the speaker is in its list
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
        waitFor("the alarm set") { results.size == 1 }
        alarms.requestAlarmContext(callback)
        waitFor("the alarms read") { results.size == 2 }
        val read = (results[1] as Map<*, *>)["AlarmContext"] as List<*>
        assertEquals(listOf("Wake" to "07:30:00"), read.map { (it as AlarmInfo).name to it.playTime })

        // the smart button (job 101): its sleep timer set, kept and read back
        val config = runBlocking { kitchen.syncGetSmartBtnConfigWithTimeout("test") }!!
        assertEquals(false, config.timer.enabled())
        config.timer = SmartBtnConfigTimer("enabled", 1800)
        runBlocking { kitchen.syncSetSmartBtnConfigWithTimeout("test", config) }
        assertEquals(SmartBtnConfigTimer("enabled", 1800), runBlocking { kitchen.syncGetSmartBtnConfigWithTimeout("test") }?.timer)

        // (the app hands the speaker's notifications on in parallel, so their order is not kept)
        waitFor("the update", 30_000) { statuses.any { it.enumStatus == EnumOtaStatus.SUCCESS || it.enumStatus == EnumOtaStatus.FAIL } }
        assertEquals(setOf(EnumOtaStatus.CHECKING, EnumOtaStatus.DOWNLOADING, EnumOtaStatus.BURNING_START, EnumOtaStatus.BURNING_SUCCESS,
            EnumOtaStatus.SUCCESS), statuses.map { it.enumStatus }.toSet())
        assertEquals("25.11.0", statuses.single { it.enumStatus == EnumOtaStatus.SUCCESS }.firmware)
    }

    /** The settings screen of the speaker of that name, as its page opens it once it holds the speaker's features and group. */
    private fun openSettings(home: android.app.Activity, name: String): BaseProductSettingsActivity {
        val device: CombinedDevice = device(name)
        device.getFeatureSupport(null)
        waitFor("the features of $name") { device.getFeatureSupportInfo()?.featureSupport != null }
        runBlocking { device.syncGetGroupInfoWithTimeout("test", 0, 10_000) }
        assertTrue(BaseProductSettingsActivity.portal(home, device, 233))
        return AppStarter.follow(home) as BaseProductSettingsActivity
    }
}
