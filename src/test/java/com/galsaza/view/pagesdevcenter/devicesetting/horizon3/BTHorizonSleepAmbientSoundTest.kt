package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import adapters.AmbientAdapter
import android.widget.TextView
import app.ids.ResourceIds
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.AbsPBProtocolHybridViewModel
import hosts.speakers.bt.BtHome
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.party.PartySpeaker
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A clock radio's sleep sound: from its device page the sleep sound page opens with the ambient
 * sounds listed, and a tap on one previews it on the clock radio (the sleep-mode write with that
 * ambient sound).
 */
@RunWith(RobolectricTestRunner::class)
class BTHorizonSleepAmbientSoundTest {

    @Test
    fun aTappedAmbientSoundIsPreviewedOnTheClockRadio() {
        BtHome("clockradio").use { home ->
            val intent = home.open(home.card("Clock Radio"))
            val clock = BtLink.started().single() as PartySpeaker
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, intent).create().get()
            BtHome.waitFor("the page\'s model") { page.hybridViewModel != null }
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            runBlocking {
                model.processCustomEventAsync(page, "getSleepMode", null) { _: String, _: String?, _: Any? -> }
                model.processCustomEventAsync(page, "enterAmbientSound", JsonParser.parseString("{}").asJsonObject) { _: String, _: String?, _: Any? -> }
            }
            val sounds = Robolectric.buildActivity(BTHorizonSleepAmbientSoundActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
            val list = BtHome.views(sounds.window.decorView).filterIsInstance<RecyclerView>().single { it.adapter is AmbientAdapter }
            val rain = (0 until list.childCount).map { list.getChildAt(it) }
                .single { it.findViewById<TextView>(ResourceIds.statusText).text == "rain" }

            rain.performClick()

            // the sleep-mode write's ambient sound (0x7A): an ambient sound (1), the third (rain)
            BtHome.waitFor("the rain sound at the clock radio") { clock.sleepMode[0x7A]?.toList() == listOf<Byte>(1, 3) }
        }
    }
}
