package hosts.speakers.bt

import androidx.lifecycle.ViewModelProvider
import app.productconfig.ProductConfigHelper
import com.quavorio.discover.DeviceStore
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.product.setting.ProductSettingViewModel
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.product.setting.activity.PortableDeviceProductSettingsActivity
import com.quavorio.product.list.MyProductsViewModel
import com.quavorio.product.rename.RenameDeviceViewModel
import hosts.speakers.bt.link.BtLink
import hosts.speakers.bt.portable.PortableSpeaker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An older portable speaker near the phone: the app's scan finds it under its advertised name, the
 * home list shows its card, the home list's connect step connects to it over BLE, and the rename
 * page's new name reaches it; the settings screen shows the speaker's feedback tone, its switch
 * reaches it, and the app reads the speaker's tone back.
 */
@RunWith(RobolectricTestRunner::class)
class PortableTest {

    @Test
    fun theFoundPortableConnectsAndARenameReachesIt() {
        BtHome("portable").use { home ->
            val speaker = BtLink.started().single() as PortableSpeaker
            val found = { DeviceStore.getAllDevices2().filterIsInstance<V2DeviceProxy>().firstOrNull { it.getDeviceName() == "Portable" } }
            BtHome.waitFor("the portable found by the scan") { found() != null }
            val portable = found()!!
            // the app fetches the product's model config, which allows its BLE control, once it is found
            BtHome.waitFor("the portable's model config") { ProductConfigHelper.supportsBleControl(portable.deviceId) }
            // the phone plays through it, so the home list shows its card
            home.card("Portable")

            val products = ViewModelProvider(home.home)[MyProductsViewModel::class.java]
            assertTrue(runBlocking { products.syncInsecureGattConnectWithTimeout2(portable) })

            RenameDeviceViewModel(portable).setDeviceName("Garden")
            BtHome.waitFor("the new name at the speaker") { speaker.deviceName == "Garden" }
        }
    }

    @Test
    fun theFeedbackToneSwitchedOffOnTheSettingsPageReachesThePortableAndReadsBack() {
        BtHome("portable").use { home ->
            val speaker = BtLink.started().single() as PortableSpeaker
            home.card("Portable")
            val portable = DeviceStore.getAllDevices2().filterIsInstance<V2DeviceProxy>().single()
            assertTrue(runBlocking { ViewModelProvider(home.home)[MyProductsViewModel::class.java].syncInsecureGattConnectWithTimeout2(portable) })

            // the settings screen reads the speaker's tone (on) and shows it
            assertTrue(BaseProductSettingsActivity.portal(home.home, portable, 0))
            val settings = Robolectric.buildActivity(PortableDeviceProductSettingsActivity::class.java, shadowOf(home.home).nextStartedActivity).setup().get()
            BtHome.waitFor("the tone shown on") { settings.feedbackToneLiveData.value == true }

            ProductSettingViewModel(portable, null).setFeedbackToneConfig(EnumFeedbackToneConfig.OFF)
            BtHome.waitFor("the tone off at the speaker") { speaker.feedbackTone == 0 }
            // the speaker reports its tone, which the app keeps
            BtHome.waitFor("the tone read back") { !(portable.btDevice as V2BTDevice).isRegistered }
        }
    }
}
