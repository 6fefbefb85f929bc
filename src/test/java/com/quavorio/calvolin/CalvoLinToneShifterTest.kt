package com.quavorio.calvolin

import android.os.Looper
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The party box's tone shifter: it opens on the pitch-shifter level the box reported, and a
 * missing level opens on 0.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one view model's state: not the app's start
class CalvoLinToneShifterTest {

    private fun opened(level: Int?): Int? {
        val box = V4BTDevice.Builder(vendorID = "0ECB", macAddress = "00:11:22:33:44:55").build()
        box.effectLevel = level
        val vm = CalvoLinToneShifterViewModel().apply { device = CalvoLinDevice(box) }
        vm.fetchData()
        shadowOf(Looper.getMainLooper()).idle()
        return vm.getDisplayedToneShift().value
    }

    @Test
    fun opensOnTheReportedLevel() {
        assertEquals(-3, opened(-3))
        assertEquals(0, opened(null))
    }
}
