package com.quavorio.webview.models.cam

import android.os.Looper
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/**
 * The Cam V5 page's device listener: a device-info or command notification carrying a payload
 * reaches the page state through the view model's own device-info path.
 */
@RunWith(RobolectricTestRunner::class)
class CamV5DeviceNotificationTest {
    private val model = CamV5HybridViewModel(CamV5DeviceInfo(null, null), WeakReference(null), null)

    @Test
    fun notificationsUpdateThePlaytimeBoostState() {
        val listener = model.DeviceCommandListener(model.device)
        listener.onDeviceInfoNotification(model.device, V5PlaytimeBoost(isOn = true))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, model.bassBoostState.currentPlaytimeBoostInfo.isOn)
        listener.onV5CommandNotification(model.device, 0, V5PlaytimeBoost(isOn = false))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, model.bassBoostState.currentPlaytimeBoostInfo.isOn)
    }
}
