package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TimePicker
import androidx.lifecycle.ViewModelProvider
import app.databinding.ContentListBinding
import com.galsaza.app.R
import com.google.gson.JsonParser
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.AbsPBProtocolHybridViewModel
import hosts.speakers.bt.BtHome
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A clock radio's alarms: from its device page the alarm list opens, its add button opens the
 * alarm page, and the time set there is saved as a new alarm on the clock radio, which the list
 * then shows; a tap on that alarm opens it again, and its changed time updates it.
 */
@RunWith(RobolectricTestRunner::class)
class BTHorizonAddEditAlarmsActivityTest {

    @Test
    fun anAlarmAddedAndEditedOnItsPageReachesTheClockRadio() {
        BtHome("clockradio").use { home ->
            val intent = home.open(home.card("Clock Radio"))
            val clock = BtLink.started().single() as PartySpeaker
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).create().get()
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            runBlocking {
                model.processCustomEventAsync(page, "enterHorizon3Feature", JsonParser.parseString("""{"event":"alarm"}""").asJsonObject) { _: String, _: String?, _: Any? -> }
            }
            val list = Robolectric.buildActivity(BTHorizonAlarmsActivity::class.java, shadowOf(page).nextStartedActivity).setup()
            val listView = ContentListBinding.bind(list.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
            BtHome.waitFor("the clock radio's alarm in the list") { listView.recyclerView.adapter?.itemCount == 1 }

            listView.imageView.performClick()
            list.pause()
            val add = Robolectric.buildActivity(BTHorizonAddEditAlarmsActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup().get()
            add.findViewById<TimePicker>(R.id.horizonAlarmTime).apply { hour = 6; minute = 45 }
            add.findViewById<Button>(R.id.horizonAlarmSave).performClick()

            BtHome.waitFor("the new alarm at the clock radio") { clock.alarms.list.size == 2 }
            assertEquals(listOf(6, 45, 0), clock.alarms.list[1].getValue(0x76).map { it.toInt() })
            BtHome.waitFor("the alarm page closed") { add.isFinishing }
            list.resume()
            BtHome.waitFor("the new alarm in the list") { listView.recyclerView.adapter?.itemCount == 2 }

            // a tap on the new alarm's row (the first, by time) opens it for editing; its new time is saved as an update
            listView.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(app.ids.R.id.clAlarmItem).performClick()
            list.pause()
            val edit = Robolectric.buildActivity(BTHorizonAddEditAlarmsActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup().get()
            edit.findViewById<TimePicker>(R.id.horizonAlarmTime).minute = 50
            edit.findViewById<Button>(R.id.horizonAlarmSave).performClick()
            BtHome.waitFor("the changed time at the clock radio") { clock.alarms.list[1].getValue(0x76)[1].toInt() == 50 }
            assertEquals(2, clock.alarms.list.size)
        }
    }
}
