package app.productconfig

import android.os.Looper
import com.quavorio.counterfeit.WebPackageVerifier
import com.ralteto.one.configuration.impl.ConfigurationImpl
import com.ralteto.one.configuration.observer.FailureCode
import hosts.cloud.CloudHost
import hosts.cloud.CloudServers
import observer.DownloadObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URI

/**
 * A device page's package from the stand-in cloud: the app's config start loads the support list
 * from the cloud's config server, and the package of a pid that the list holds is downloaded and
 * unpacked where the device page is read.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class) // the configuration job alone, without the app's start
class ProductPackageCloudTest {
    private val cloud = CloudHost().start()
    private val restore = CloudServers.pointAppAt(cloud)

    @After
    fun tearDown() {
        restore()
        cloud.stop()
    }

    /** Runs [start] with an observer and waits for the load's end: null when it completed, else the failure. */
    private fun load(start: (DownloadObserver) -> Unit): FailureCode? {
        var completed = false
        var failure: FailureCode? = null
        start(object : DownloadObserver {
            override fun onProgress2(progress: Float) {}
            override fun onComplete() { completed = true }
            override fun onFailure(code: FailureCode) { failure = code }
            override fun onVerified(result: WebPackageVerifier.VerificationResult, remoteUrl: String) {}
        })
        val end = System.currentTimeMillis() + 10_000
        while (!completed && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the load ended", completed || failure != null)
        return failure
    }

    @Test
    fun aDevicePagesPackageIsDownloadedForAPidOfTheSupportList() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(null, load { ProductConfigHelper.initialize(app, it) })
        assertTrue(ConfigurationImpl.containsSupportModel("3a01"))
        assertEquals(null, load { ProductConfigHelper.loadProductPackage("3a01", it, true, false) })
        val page = File(URI(ConfigurationImpl.getHtmlUrl("3a01", "index.html")!!))
        assertTrue(page.readText().contains(ProductConfigHelper.getProductTitle("3a01")!!))
    }
}
