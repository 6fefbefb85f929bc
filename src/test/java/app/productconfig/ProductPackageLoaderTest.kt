/*
 * Serves zips from a JDK HttpServer on a free localhost port and points ProductConfigHelper's
 * config host at it. The tests check that loadAddProductPackage downloads add_product.zip and
 * leaves an add-product index. When the host answers 404, the load fails with DOWNLOAD_FAILED and
 * leaves no index. The handler records each request path in served and reads pkg on every request,
 * so a test can change the answer after serve has run. loadAddProductPackage runs an optional
 * start step, asks for the package with an observer, and polls the main looper until completion,
 * failure or ten seconds.
 */
package app.productconfig

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.quavorio.counterfeit.WebPackageVerifier
import com.ralteto.one.configuration.impl.ConfigCacheManager
import com.ralteto.one.configuration.impl.ConfigurationImpl
import com.ralteto.one.configuration.observer.FailureCode
import com.sun.net.httpserver.HttpServer
import observer.DownloadObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The product-package loader: the add-product page's package, downloaded from the app-config host
 * (a local stand-in server here) and unpacked where the add-product page is read from.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class) // the configuration job alone, without the app's start
class ProductPackageLoaderTest {

    private lateinit var server: HttpServer
    private val served = mutableListOf<String>()

    /**
     * Builds an in-memory zip with one entry per name-to-text pair.
     */
    private fun zipOf(vararg files: Pair<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            files.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
            }
        }
        // The bytes are read only after use has closed the ZipOutputStream, since closing writes
        // the archive's central directory.
        return out.toByteArray()
    }

    /** What the host serves as add_product.zip; null: the host lacks it. */
    private var pkg: ByteArray? = null

    @Before
    fun serve() {
        pkg = zipOf("index.html" to "<html><body>add product</body></html>")
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { ex ->
            served += ex.requestURI.path
            // pkg is read per request, so setting it to null in a test makes later requests fail.
            val body = pkg
            // Only a path ending in /add_product.zip gets a 200 with the exact byte length, and
            // only while pkg is set. Any other path gets a 404, where -1 means no body.
            if (ex.requestURI.path.endsWith("/add_product.zip") && body != null) {
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
            } else {
                ex.sendResponseHeaders(404, -1); ex.close()
            }
        }
        server.start()
        // The host uses the server's actual port, with config version "7".
        ProductConfigHelper.setConfigHostAndVersion("http://localhost:${server.address.port}", "7")
        // The queue waits while there is no network with internet access; Robolectric's default
        // network has none, so this host's network is given it.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * A delay of 0 stops the server without waiting for open exchanges.
     */
    @After
    fun stop() = server.stop(0)

    /** Asks for the add-product package and waits for its end: null when it completed, else the failure. */
    private fun loadAddProductPackage(start: () -> Unit = {}): FailureCode? {
        var completed = false
        var failure: FailureCode? = null
        val observer = object : DownloadObserver {
            override fun onProgress2(progress: Float) {}
            override fun onComplete() { completed = true }
            override fun onFailure(code: FailureCode) { failure = code }
            override fun onVerified(result: WebPackageVerifier.VerificationResult, remoteUrl: String) {}
        }
        // start runs before the request, so the config setup, such as initialize or attach, is in
        // place when the package is asked for.
        start()
        ProductConfigHelper.loadAddProductPackage(observer)
        // The deadline is ten seconds, checked every 20 ms after idling the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (!completed && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the load ended", completed || failure != null)
        return failure
    }

    @Test
    fun addProductPackageIsDownloadedFromTheConfigHostAndUnpacked() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(null, loadAddProductPackage { ProductConfigHelper.initialize(app, null) })
        // served holds only paths, so the expected URL is reduced to its path before the lookup.
        assertTrue(served.contains(java.net.URI(ProductConfigHelper.appConfigBaseUrl + "add_product.zip").path))
        assertTrue(with(ConfigCacheManager) { app.hasAddProductIndex() })
    }

    @Test
    fun aPackageThatTheHostLacksFailsAndLeavesNoPage() {
        val app = RuntimeEnvironment.getApplication()
        // With no package, the host answers 404, and attach is used in place of initialize.
        pkg = null
        assertEquals(FailureCode.DOWNLOAD_FAILED, loadAddProductPackage { ConfigurationImpl.attach(app) })
        // A failed download must not leave an index behind.
        assertFalse(with(ConfigCacheManager) { app.hasAddProductIndex() })
    }
}
