package com.quavorio.product.setting.horizon

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.DeviceStore
import com.quavorio.product.setting.AutoStandbyDialog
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
 * A party speaker's settings screen, opened from its page: its auto power-off row shows the timer
 * that the speaker reports, and a new timer reaches the speaker and shows on the row.
 */
@RunWith(RobolectricTestRunner::class)
class BtDeviceAutoStandbyTest {

    @Test
    fun theAutoPowerOffRowShowsTheSpeakersTimerAndSetsANewOne() {
        BtHome("partybox").use { home ->
            val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java, home.open(home.card("Party Box"))).create().get()
            val speaker = BtLink.started().single() as PartySpeaker
            // the page has read the speaker's features, as it does once it is open
            BtHome.waitFor("the speaker's features") { DeviceStore.getCalvoLinDevices().single().getCalvoLinDevFeat() != null }
            BtHome.waitFor("the page\'s model") { page.hybridViewModel != null }
            val model = ViewModelProvider(page)[AbsPBProtocolHybridViewModel::class.java]
            runBlocking { model.processCustomEventAsync(page, "enterProductSettings", null) { _, _, _ -> } }
            val settings = Robolectric.buildActivity(BtDeviceProductSettingsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
            val row = settings.findViewById<TextView>(settings.resources.getIdentifier("labelThree", "id", settings.packageName))

            BtHome.waitFor("the speaker's timer on the row") { row.text.toString() == AutoStandbyDialog.getDescriptionForSeconds(speaker.autoStandbyMinutes) }

            ViewModelProvider(settings)[BtDeviceProductSettingsViewModel::class.java].setAutoStandbyTimer(1800)
            BtHome.waitFor("the new timer at the speaker") { speaker.autoStandbyMinutes == 1800 }
            BtHome.waitFor("the new timer on the row") { row.text.toString() == AutoStandbyDialog.getDescriptionForSeconds(1800) }
        }
    }
}
