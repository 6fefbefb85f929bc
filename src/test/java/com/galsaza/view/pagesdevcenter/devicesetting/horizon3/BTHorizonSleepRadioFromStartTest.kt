package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PresetAdapter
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
 * A clock radio's sleep sound page lists the radio's preset stations in their slots: the page asks
 * the clock radio for its presets, which its tuner found in a scan.
 */
@RunWith(RobolectricTestRunner::class)
class BTHorizonSleepRadioFromStartTest {

    @Test
    fun theSleepPageListsTheClockRadiosPresets() {
        BtHome("clockradio").use { home ->
            val intent = home.open(home.card("Clock Radio"))
            // `single()` fails unless the home started exactly one link, and the cast fails unless
            // that link is a `PartySpeaker`.
            val clock = BtLink.started().single() as PartySpeaker
            // the tuner's scan (function 0x71: 0xC1) keeps the stations of its band as presets 1-3
            clock.radio.apply(listOf(0x71 to byteArrayOf(0xC1.toByte())))
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).create().get()
            BtHome.waitFor("the page\'s model") { page.hybridViewModel != null }
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            // `runBlocking` holds the test thread until both events are processed. `getSleepMode`
            // goes first; `enterAmbientSound` then starts the activity that `nextStartedActivity`
            // returns below. The callbacks ignore their results.
            runBlocking {
                model.processCustomEventAsync(page, "getSleepMode", null) { _: String, _: String?, _: Any? -> }
                model.processCustomEventAsync(page, "enterAmbientSound", JsonParser.parseString("{}").asJsonObject) { _: String, _: String?, _: Any? -> }
            }
            val sounds = Robolectric.buildActivity(BTHorizonSleepAmbientSoundActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
            val list = BtHome.views(sounds.window.decorView).filterIsInstance<RecyclerView>().single { it.adapter is PresetAdapter }
            // Joins each laid-out row's `TextView` texts with spaces, so a row's last word is the
            // text of its last text view.
            fun slots() = (0 until list.childCount).map { BtHome.views(list.getChildAt(it)).filterIsInstance<TextView>().joinToString(" ") { t -> t.text } }

            // Rows fill in asynchronously, so the test waits until the first row mentions 88.1
            // before it counts or compares anything.
            BtHome.waitFor("the presets in their slots") { slots().firstOrNull()?.contains("88.1") == true }
            // `itemCount` counts all five slots, while `childCount` in `slots()` counts only the
            // rows that have been laid out.
            assertEquals(5, list.adapter!!.itemCount)
            // Compares only each row's last word, e.g. a row ending in "88.10" gives "88.10", so
            // any label before the frequency does not matter.
            assertEquals(listOf("88.10", "94.50", "101.30"), slots().take(3).map { it.substringAfterLast(' ') })
        }
    }
}
