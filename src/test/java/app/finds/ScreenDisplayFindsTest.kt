package app.finds

import androidx.lifecycle.SavedStateHandle
import app.device.listener.CalvoLinListener
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.product.controls.screendisplay.horizon.ClockTheme
import com.quavorio.product.controls.screendisplay.horizon.ScreenSaverBean
import com.quavorio.product.controls.screendisplay.horizon.SetScreenSaverViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The clock radio's screen pages: each case opens a page's view model on a radio in the store, as its page does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class ScreenDisplayFindsTest {

    @After
    fun reset() {
        DeviceStore.setBleDeviceCreator(null)
        DeviceStore.clearAll()
    }

    /** The radio's screen info (clock theme 1), asked for as the page opens, comes after the user picked theme 4: the page keeps 4. */
    @Test
    fun screenSaverKeepsThePickWhenTheScreenInfoComesAfterIt() {
        val bt = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:77", macAddress = "00:11:22:33:44:78").build()
        bt.screenDisplayInfo = ScreenDisplayInfo().apply { clockTheme = ClockTheme.ClockTheme1.value }
        DeviceStore.setBleDeviceCreator { CalvoLinDevice(it as V4BTDevice) }
        DeviceStore.addOrUpdateBleDevice(bt)
        val radio = DeviceStore.getAllDevices2().filterIsInstance<CalvoLinDevice>().single()
        val model = SetScreenSaverViewModel(SavedStateHandle(mapOf("UUID" to radio.uuid)))
        model.onThemeSelected(ScreenSaverBean(3, false, ClockTheme.ClockTheme4))
        // the screen info reply, as the device's dispatcher hands it to the listeners
        radio.getBtDevice()!!.getGattListeners().filterIsInstance<CalvoLinListener>().forEach { it.onConnected() }
        val shown = runBlocking { model.screenData.first { it is SetScreenSaverViewModel.UiState.Success } } as SetScreenSaverViewModel.UiState.Success
        assertEquals(ClockTheme.ClockTheme4, shown.currentTheme)
        assertEquals(listOf(ClockTheme.ClockTheme4), shown.clockThemeList.filter { it.isSelected }.map { it.clockTheme })
    }
}
