/*
 * Runs each Bluetooth family's hybrid view model against a Robolectric DeviceControlHybridActivity
 * and checks which activity its page event starts. Each case builds a BT device bean and wraps it
 * the way its view model takes it, either through DeviceStore's BLE creator and a uuid or
 * directly. It then sends one custom event through send. Finally it reads the answer codes
 * collected in codes and the class name of the next started activity. DeviceStore is shared across
 * cases, so reset clears its creator and its devices after each one.
 */
package com.quavorio.webview.models

import android.os.Looper
import com.quavorio.accessory.control.HybridAccessoryUiController
import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.bt.HomeBTV5BTDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.ota.partylight.PLOtaActivity
import com.quavorio.partylight.control.HybridPartyLightUiController
import com.quavorio.product.rename.RenameDeviceActivity
import com.quavorio.product.setting.activity.HomeBTV5ProductSettingsActivity
import com.quavorio.product.setting.activity.PortableDeviceProductSettingsActivity
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.homebt.HomeBTV5HybridViewModel
import devices.BtV2Device
import devices.BtV4Device
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The device pages of the Bluetooth families, as the page drives them: each page's event opens
 * the screen that its view model names (an older portable's and a Home BT V5's settings, the mic
 * set's rename page, the party light's update page).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the pages alone, without the app's start
class DevicePageEventsTest {

    /**
     * Built once per test instance. JUnit makes a fresh instance for each case, so each case has
     * its own page and its own queue of started activities.
     */
    private val page = Robolectric.buildActivity(DeviceControlHybridActivity::class.java).create().get()
    private val codes = mutableListOf<String>()

    @After
    fun reset() {
        DeviceStore.setBleDeviceCreator(null)
        DeviceStore.clearAll()
    }

    /**
     * Awaits the event inside runBlocking and records each answer code. It then idles the main
     * looper, so work that the model posts to the main thread runs before the case asserts.
     */
    private fun send(model: IHybridViewModel<*, *, *, *, *, *, *>, event: String) {
        runBlocking { model.processCustomEventAsync(page, event, null) { code, _, _ -> codes += code } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pops the next intent that the page started and returns its target class name, or null when
     * nothing was started.
     */
    private fun opened(): String? = shadowOf(page).nextStartedActivity?.component?.className

    @Test
    fun olderPortableOpensItsSettings() {
        val bt = V2BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:D1", macAddressCRC = "d1d2", macAddress = "00:11:22:33:44:D2").build()
        // The creator is set before the bean is added, so the stored device is expected to be a
        // BtV2Device. single() fails the case if there is not exactly one.
        DeviceStore.setBleDeviceCreator { BtV2Device(it) }
        DeviceStore.addOrUpdateBleDevice(bt)
        val uuid = DeviceStore.getAllDevices2().filterIsInstance<BtV2Device>().single().uuid!!

        // This view model gets the device only as a uuid, together with an empty WeakReference.
        // The page it acts on arrives with the event.
        send(PortableHybridViewModel(WeakReference(null), uuid, null), "enterProductSettings")

        assertEquals(listOf("0"), codes)
        assertEquals(PortableDeviceProductSettingsActivity::class.java.name, opened())
    }

    @Test
    fun homeSpeakerOpensItsSettings() {
        val bt = HomeBTV5BTDevice(
            "6a7b", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "ffff", "02", "0ECB", "", "00:11:22:33:44:E1",
        )

        // Unlike the portable case, the Home BT V5 model gets the bean directly, wrapped in
        // HomeV5DeviceInfo, and gets the page through the WeakReference.
        send(HomeBTV5HybridViewModel(HomeV5DeviceInfo(bt, null), WeakReference(page), null), "enterProductSettings")

        assertEquals(listOf("0"), codes)
        assertEquals(HomeBTV5ProductSettingsActivity::class.java.name, opened())
    }

    @Test
    fun micSetOpensItsRenamePage() {
        val bt = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:F5", macAddress = "00:11:22:33:44:F6").build()
        val model = AccessoryHybridViewModel(BtV4Device(bt))
        // The UI controller is built over the page and the model before the event is sent. The
        // case keeps no reference to it.
        HybridAccessoryUiController(page, model)

        send(model, "enterRename")

        assertEquals(listOf("0"), codes)
        assertEquals(RenameDeviceActivity::class.java.name, opened())
    }

    @Test
    fun partyLightOpensItsUpdatePage() {
        val bt = PartyLightBTDevice(
            bleAddress = "00:11:22:33:44:B5", macAddress = null, vendorID = "00", pid = "2108", colorID = "01",
            groupId = null, bravoNixStatus = null, deviceName = "Light", platform = null, connectable = true,
            uniqueDeviceID = "light-page", stageNum = 0, firmwareVersion = "1.0.0", charging = 0, batteryLv = 80,
            acWithoutBattery = false, bravoNixLinkStatus = null,
        )
        val model = PartyLightHybridViewModel(PartyLightDevice(bt))
        // As with the mic set, the controller is built over the page and the model before the
        // event, and no reference to it is kept.
        HybridPartyLightUiController(page, model)

        send(model, "enterOTA")

        assertEquals(listOf("0"), codes)
        assertEquals(PLOtaActivity::class.java.name, opened())
    }
}
