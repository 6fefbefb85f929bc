/*
 * Opens three device-setting pages in a Robolectric host and checks that each acts on the speaker
 * named in its arguments bundle. The assistant chooser starts a set-up activity for that speaker,
 * and the light show dialog follows its EventBus notice. The personal listening page stores its
 * confirmation in MMKV under the speaker's MAC. DeviceStore keeps registered devices between
 * calls, so the first test clears it at its end.
 */
package app.finds

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import android.widget.Switch
import app.ids.ResourceIds
import appres.Ids
import com.galsaza.model.DeviceItem
import com.galsaza.model.DeviceProperty
import com.galsaza.view.oobe.EnableVaDialogFragmentNew
import com.galsaza.view.pagesdevcenter.devicesetting.DevPersonalListeningFragment
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.GeneralConfig
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.LightShowControllerDialogFragment
import com.google.gson.Gson
import com.quavorio.bean.AuthDevice
import com.quavorio.bean.DeviceNotification
import com.quavorio.discover.DeviceStore
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import res.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceSettingsPagesFindsTest {

    /**
     * Each call builds a fresh FragmentActivity that setup() takes through create, start and
     * resume.
     */
    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Runs the main looper's queued tasks, so the shown dialog has its views before the clicks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Next on the assistant chooser opens the set-up for the speaker and mode named in the dialog's arguments. */
    @Test
    fun assistantChooserNextOpensTheSetUpOfTheArgumentsSpeaker() {
        // The speaker is registered first, so findCombinedOrNull finds it by uuid below.
        DeviceStore.updateWifiDevices(listOf(DeviceItem().apply { uuid = "uuid-va"; Name = "Kitchen" }))
        val activity = host()
        val page = EnableVaDialogFragmentNew().apply { arguments = bundleOf("Bundle_UUID" to "uuid-va", "is_oobe" to true) }
        page.show(activity.supportFragmentManager, null)
        idle()
        // Plain Views carrying the button ids stand in for taps, given to onClick in this order:
        // continue, the Alexa option, then next.
        listOf(ResourceIds.btnContinue, ResourceIds.optionAlexa, ResourceIds.btnNext).forEach {
            page.onClick(View(activity).apply { id = it })
        }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceStore.findCombinedOrNull("uuid-va")!!.uuid, next.getStringExtra("Bundle_UUID"))
        assertTrue(next.getBooleanExtra("is_oobe", false))
        DeviceStore.clearAll()
    }

    /** The light show dialog follows a switch notice from the speaker given in its arguments. */
    @Test
    fun lightShowDialogTurnsOnWithItsArgumentsSpeakersSwitchNotice() {
        val activity = host()
        val speaker = AuthDevice(DeviceItem().apply { uuid = "uuid-ls" })
        val page = LightShowControllerDialogFragment().apply { arguments = bundleOf("auth_device" to speaker) }
        // showNow commits at once, so the dialog's view exists before the notice is posted.
        page.showNow(activity.supportFragmentManager, null)
        // The test expects a notice of type LED Light Show switch with value 1 to leave the switch
        // checked.
        val notice = Gson().fromJson("""{"type":"LED Light Show switch","type2":"x","value":1}""", GeneralConfig::class.java)
        // Posted for uuid-ls, which is the uuid of the arguments' AuthDevice.
        EventBus.getDefault().post(DeviceNotification("uuid-ls", notice))
        assertTrue(page.requireView().findViewById<Switch>(ViewIds.switch_light_show).isChecked)
    }

    /** Confirming the personal listening intro is remembered for the speaker given in the page's arguments. */
    @Test
    fun personalListeningConfirmIsStoredForTheArgumentsSpeaker() {
        // MMKV must be initialized before the page or the assertion uses defaultMMKV.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val activity = host()
        val speaker = AuthDevice(DeviceItem().apply { IP = "127.0.0.1:1"; devStatus = DeviceProperty().apply { mac = "aa:bb:cc:00:00:01" } })
        val page = DevPersonalListeningFragment().apply { arguments = bundleOf("auth_device" to speaker) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.onClick(page.requireView().findViewById(Ids.btn_confirm))
        // decodeBool falls back to false, so true shows that the page wrote the key
        // aa:bb:cc:00:00:01.
        assertTrue(MMKV.defaultMMKV().decodeBool("aa:bb:cc:00:00:01", false))
    }
}
