package com.quavorio.oobe.wifi.flow

import com.galsaza.model.DeviceItem
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.oobe.wifi.flow.FirstOTACheckFlow.Companion.getDownloadTimeout
import com.quavorio.oobe.wifi.flow.FirstOTACheckFlow.Companion.remainingPercent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Wi-Fi set-up, first firmware check: how long the set-up waits for a download, and the share of
 * the reboot time shown while the new firmware is burnt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the flow's rules alone, without the app's start
class FirstOTACheckFlowTest {

    @Test
    fun aSpeakerOutsideAGroupWaitsTwoMinutesForTheDownload() {
        val speaker = CombinedDevice(wifiDevice = DeviceItem().apply { uuid = "uuid-oobe-ota" })
        assertEquals(120_000L, speaker.getDownloadTimeout())
    }

    @Test
    fun burningProgressIsTheShareOfTheRebootTimeUsed() {
        assertEquals(0, 120_000L.remainingPercent(120_000L))
        assertEquals(75, 30_000L.remainingPercent(120_000L))
        assertEquals(100, 0L.remainingPercent(120_000L))
    }
}
