package com.quavorio.connect

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The party box's battery shown is the newer of its own advertised level and its secondary's
 * reported one: the secondary's after a secondary report, the box's own again after a newer scan.
 */
@RunWith(RobolectricTestRunner::class)
class CalvoLinBatteryPickTest {

    private fun scanned(level: Int) =
        V4BTDevice.Builder(vendorID = "0ECB", macAddress = "00:11:22:33:44:55", batteryLv = level).build()

    @Test
    fun newerOfOwnAndSecondaryBatteryWins() {
        val box = scanned(40)
        val device = CalvoLinDevice(box)
        assertEquals(40, device.getBatteryLevel())
        Thread.sleep(5)
        box.secondaryInfo = CalvoLinSecondaryInfo().apply { batteryLv = 80 }
        assertEquals(80, device.getBatteryLevel())
        Thread.sleep(5)
        box.copyFrom(scanned(30))
        assertEquals(30, device.getBatteryLevel())
    }
}
