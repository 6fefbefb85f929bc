package com.zentalia.privacy

import android.content.Intent
import android.view.View
import app.ids.ResourceIds
import com.galsaza.app.AppStarter
import hosts.cloud.CloudData
import hosts.cloud.CloudHost
import hosts.cloud.CloudServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import java.net.URL

/**
 * The legal terms from the stand-in cloud: the app starts with its legal config pointed at the
 * cloud, and on the first start's privacy page the privacy statement's link opens the cloud's
 * document. The Application is made after the cloud is up, as on a phone whose cloud is there.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LegalTermsCloudTest {
    private val data = CloudData.load()
    private val cloud = CloudHost(data).start()
    private val restore = CloudServers.pointAppAt(cloud)

    @After
    fun tearDown() {
        restore()
        cloud.stop()
    }

    @Test
    fun thePrivacyPagesLinkOpensTheCloudsPrivacyStatement() {
        val privacy = AppStarter.launch()
        val app = RuntimeEnvironment.getApplication()
        // The legal config arrives in the background: the link opens nothing until it is read.
        var opened: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (opened == null && System.currentTimeMillis() < end) {
            privacy.findViewById<View>(ResourceIds.privacyView).performClick()
            ShadowLooper.idleMainLooper()
            opened = shadowOf(privacy).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(PrivacyWebActivity::class.java.name, opened!!.component!!.className)
        val url = opened.getStringExtra("url")!!
        assertTrue(url, url.startsWith(cloud.base))
        assertTrue(URL(url).readText().contains(data.legal.getValue("privacy").getValue("en")))
    }
}
