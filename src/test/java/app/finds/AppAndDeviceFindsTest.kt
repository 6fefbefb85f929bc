package app.finds

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.DeviceProperty
import com.google.gson.JsonObject
import com.quavorio.bravonix.fragment.BravoNixNoPlayingFragment
import com.quavorio.calvolin.MicSensitivityDialog
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.queryBravonixInfo
import com.quavorio.support.ActionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import search.SearchCallback

@RunWith(RobolectricTestRunner::class)
class AppAndDeviceFindsTest {

    /** The mic sensitivity dialog comes back after a rotation, on the device of the page that opened it. */
    @Test
    fun micSensitivityDialogIsRecreatedAfterRotation() {
        val item = DeviceItem().apply {
            uuid = "uuid:5e1f0000-0000-1000-8000-00aabbccdd51"; IP = "127.0.0.1"; project = "3a04"
            devStatus = DeviceProperty().apply { project = "3a04" }
        }
        DeviceStore.updateWifiDevices(listOf(item))
        val device = DeviceStore.findDevice(item.uuid) as CombinedDevice
        val page = Robolectric.buildActivity(FragmentActivity::class.java, Intent().putExtra("UUID", device.uuid)).setup()
        MicSensitivityDialog(page.get(), device).show(page.get().supportFragmentManager, "mic")
        shadowOf(Looper.getMainLooper()).idle()
        page.recreate()
        val dialog = page.get().supportFragmentManager.findFragmentByTag("mic") as MicSensitivityDialog
        assertTrue(dialog.requireDialog().isShowing)
    }

    /** The web page asking a speaker without the assistant for its info gets a failure code back. */
    @Test
    fun bravonixInfoOfASpeakerWithoutTheAssistantAnswersFailure() {
        val speaker = CalvoLinDevice(V4BTDevice.Builder(vendorID = "0ECB", macAddress = "00:11:22:33:44:55").build())
        var code: String? = null
        queryBravonixInfo("test", speaker, JsonObject()) { answer, _, _ -> code = answer }
        assertEquals("-1", code)
    }

    /** The phone joining a network is told to the app's listener as a success, leaving it as a failure. */
    @Test
    fun networkReadyIsToldAsSuccessAndNetworkLostAsFailure() {
        val told = mutableListOf<String>()
        val listener = object : ActionCallback {
            override fun onSuccess() { told += "success" }
            override fun onFailure() { told += "failure" }
        }
        val search = Class.forName("com.galsaza.app.AppInitializer\$UpnpSearchCallback").declaredConstructors.single()
            .apply { isAccessible = true }
            .newInstance(RuntimeEnvironment.getApplication() as ZentaliaApplication, listener) as SearchCallback
        search.onNetworkReady()
        search.onNetworkLost()
        assertEquals(listOf("success", "failure"), told)
    }

    /** The no-playing page reports itself active while it is started, as the playing page does. */
    @Test
    fun noPlayingPageIsActiveWhileStarted() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = BravoNixNoPlayingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals(true, page.getActiveState().value)
    }
}
