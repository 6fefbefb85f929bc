package app.finds

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.ids.ResourceIds
import com.galsaza.model.DeviceItem
import com.galsaza.view.oobe.EnableVaDialogFragmentNew
import com.quavorio.discover.DeviceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceSettingsPagesFindsTest {

    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Next on the assistant chooser opens the set-up for the speaker and mode named in the dialog's arguments. */
    @Test
    fun assistantChooserNextOpensTheSetUpOfTheArgumentsSpeaker() {
        DeviceStore.updateWifiDevices(listOf(DeviceItem().apply { uuid = "uuid-va"; Name = "Kitchen" }))
        val activity = host()
        val page = EnableVaDialogFragmentNew().apply { arguments = bundleOf("Bundle_UUID" to "uuid-va", "is_oobe" to true) }
        page.show(activity.supportFragmentManager, null)
        idle()
        listOf(ResourceIds.btnContinue, ResourceIds.optionAlexa, ResourceIds.btnNext).forEach {
            page.onClick(View(activity).apply { id = it })
        }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceStore.findCombinedOrNull("uuid-va")!!.uuid, next.getStringExtra("Bundle_UUID"))
        assertTrue(next.getBooleanExtra("is_oobe", false))
        DeviceStore.clearAll()
    }
}
