package com.quavorio.webview.models

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The party light page: a GATT status that the light's session reports reaches the page's
 * activity (which goes back to the dashboard on a disconnect), and stops once the page is gone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class PartyLightHybridViewModelTest {

    @Test
    fun sessionStatusReachesThePageWhileItLives() {
        val bt = PartyLightBTDevice(
            bleAddress = "00:11:22:33:44:55", macAddress = null, vendorID = "00", pid = "2108", colorID = "01",
            groupId = null, bravoNixStatus = null, deviceName = "Light", platform = null, connectable = true,
            uniqueDeviceID = "l1", stageNum = 0, firmwareVersion = "1.0.0", charging = 0, batteryLv = 80,
            acWithoutBattery = false, bravoNixLinkStatus = null,
        )
        val viewModel = PartyLightHybridViewModel(PartyLightDevice(bt))
        val seen = mutableListOf<EnumConnectionStatus>()
        viewModel.addGattConnectionListener { status, _ -> seen += status }
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry(this)
        }
        val session = bt.getGattSession()!!

        viewModel.onCreate(owner)
        session.notifyStatusChanged(bt.getGattListeners(), EnumConnectionStatus.DISCONNECTED)
        viewModel.onDestroy(owner)
        session.notifyStatusChanged(bt.getGattListeners(), EnumConnectionStatus.CONNECTED)

        assertEquals(listOf(EnumConnectionStatus.DISCONNECTED), seen)
    }
}
