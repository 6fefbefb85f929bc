package com.quavorio.product.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import app.ids.ResourceIds
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.product.setting.activity.OnePortableProductSettingsActivity
import com.quavorio.standin.StandInWsSpeaker
import com.quavorio.streaming.google.GoogleCastActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A One speaker's settings screen (a stand-in Wi-Fi speaker, as the device store holds it): its
 * battery-saving row sends the speaker the next status, its Wi-Fi row opens the speaker's network
 * page, and its Google Cast page opens when the speaker gives no opt-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one screen: not the app's start
class OneSettingsRowsTest {

    private val uuid = "uuid-one-settings"
    private val speaker = StandInWsSpeaker()

    @After
    fun reset() {
        speaker.close()
        DeviceStore.clearAll()
    }

    private fun settings(): OnePortableProductSettingsActivity {
        speaker.connectStored(uuid)
        val intent = Intent(RuntimeEnvironment.getApplication(), OnePortableProductSettingsActivity::class.java).putExtra("UUID", uuid)
        return Robolectric.buildActivity(OnePortableProductSettingsActivity::class.java, intent).setup().get()
    }

    private fun row(type: EnumListItem) = ProductSettingItem(type, type.layoutId, null, 0)

    @Test
    fun batterySavingRowSendsTheNextStatus() {
        val screen = settings()
        screen.onItemClick(row(EnumListItem.GS_BATTERY_SAVING_MODE))
        val first = speaker.next("setBatterySavingMode")
        screen.onItemClick(row(EnumListItem.GS_BATTERY_SAVING_MODE))
        val second = speaker.next("setBatterySavingMode")

        assertNotNull("the tap sent nothing", first)
        assertTrue(first!!["params"].toString() != second!!["params"].toString())
    }

    @Test
    fun wiFiRowOpensTheNetworkPage() {
        val screen = settings()
        // the user's tap on the Wi-Fi row (the row of the speaker's network)
        val wiFiRow = screen.findViewById<View>(ResourceIds.secondText).parent as View
        wiFiRow.performClick()
        val opened = shadowOf(screen).nextStartedActivity

        assertEquals(ContainerActivity::class.java.name, opened?.component?.className)
        assertEquals("app network management" to uuid, opened!!.getStringExtra("FRAGMENT_TAG") to opened.getStringExtra("Device_UUID"))
    }

    @Test
    fun castPageOpensWhenTheSpeakerGivesNoOptIn() {
        speaker.connectStored(uuid)
        val intent = Intent(RuntimeEnvironment.getApplication(), GoogleCastActivity::class.java).putExtra("Bundle_UUID", uuid)
        val page = Robolectric.buildActivity(GoogleCastActivity::class.java, intent).setup().get()
        assertNotNull("the page did not ask the speaker", speaker.next("getChromecastOptIn", 5_000))
        // the page's reading of the answer, or of none after its wait
        val deadline = System.currentTimeMillis() + 20_000
        val enabled = page.getChromeCastEnabled()
        while (enabled.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals(false, enabled.value)
    }
}
