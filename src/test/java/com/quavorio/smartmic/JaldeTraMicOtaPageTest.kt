package com.quavorio.smartmic

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The USB mic's update page: opened with the dongle and firmware it names, it shows its first
 * page (what's new) through its navigation graph, and with no dongle on USB (the USB layer answers
 * "no device") its upgrade stays off; opened without the dongle's id it ends.
 */
@RunWith(RobolectricTestRunner::class)
class JaldeTraMicOtaPageTest {

    private fun intent() = Intent(RuntimeEnvironment.getApplication(), JaldeTraMicOTAActivity::class.java)
        .putExtra("devicePid", "0x0101").putExtra("deviceVid", "0x0ECB").putExtra("deviceMid", "01")
        .putExtra("remoteVer", "1.2.0").putExtra("localPath", "/tmp/mic.bin").putExtra("whatsNew", "{}")

    @Test
    fun thePageShowsWhatsNewAndNoUpgradeWithoutADongle() {
        val page = Robolectric.buildActivity(JaldeTraMicOTAActivity::class.java, intent()).setup().get()
        ShadowLooper.idleMainLooper()
        val host = page.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        assertTrue(host.childFragmentManager.fragments.single() is JaldeTraOTAWhatsNewFragment)
        assertFalse(JaldeTraMicOTAManagerImpl.isDonglePrepared())
        assertFalse(page.isFinishing)
    }

    @Test
    fun withoutTheDonglesIdThePageEnds() {
        // Android goes on to no further step of a page that finishes in its creation
        val page = Robolectric.buildActivity(JaldeTraMicOTAActivity::class.java, intent().apply { removeExtra("devicePid") }).create().get()
        assertTrue(page.isFinishing)
    }
}
