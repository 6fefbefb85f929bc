package com.galsaza.app.debug

import android.os.Looper
import android.widget.Button
import app.ids.ResourceIds
import com.quavorio.smartmic.JaldeTraMicOTAActivity
import hosts.cloud.CloudHost
import hosts.cloud.CloudServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The developer configuration page's USB mic update: Fetch ota gets the firmware that the stand-in
 * cloud's OTA store holds for the app's default product (2182), and Ota update then opens the USB
 * mic's update page with it.
 */
@RunWith(RobolectricTestRunner::class)
class DevelopConfigurationOtaTest {
    private val cloud = CloudHost().start()
    private val restore = CloudServers.pointAppAt(cloud)

    @After
    fun tearDown() {
        restore()
        cloud.stop()
    }

    @Test
    fun otaUpdateOpensTheUsbMicsUpdatePageWithTheFetchedFirmware() {
        val page = Robolectric.buildActivity(DevelopConfigurationActivity::class.java).setup().get()
        val update = page.findViewById<Button>(ResourceIds.btn_ota_update)
        page.findViewById<Button>(ResourceIds.btn_fetch_ota).performClick()
        val end = System.currentTimeMillis() + 15_000
        while (!update.isEnabled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue("the firmware was fetched", update.isEnabled)
        update.performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(JaldeTraMicOTAActivity::class.java.name, opened.component?.className)
        assertEquals("25.45.00", opened.getStringExtra("remoteVer"))
        assertTrue(opened.getStringExtra("localPath")!!.endsWith("2182/25.45.00.bin"))
    }
}
