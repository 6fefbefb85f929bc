package hosts.speakers.v5

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calvolin.ui.BaseProductUIBean
import app.productconfig.ProductConfigHelper
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.BLEScanner
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.db.DeviceDbProvider
import com.quavorio.oobe.wifi.LocalCacheAdapter
import kotlinx.coroutines.runBlocking
import hosts.speakers.bt.link.BtLink
import com.quavorio.discover.SPPScanner
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.home.HomePagesActivity
import com.quavorio.product.list.MyProductsAdapter
import com.ralteto.one.configuration.impl.ConfigurationImpl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The phone side of the V5 tests: the app started from its launcher with the legal terms
 * accepted, its product config read from a config host on this machine that lists the V5
 * products ([products]: pid, category, capabilities) and gives each its preset EQs, and the home list's cards.
 */
class V5Phone(
    private val products: Map<String, Pair<String, List<String>>>,
) {
    private val configHost = MockWebServer()
    lateinit var home: HomePagesActivity
        private set

    fun start(): V5Phone {
        configHost.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request.path!!.substringBefore('?'))
        }
        configHost.start()
        // The device store and the BLE scan outlive a test: an earlier test's speakers are cleared
        // and its scan stopped, so that this start's home screen scans anew.
        DeviceStore.clearAll()
        BLEScanner.stopScan3(RuntimeEnvironment.getApplication(), true)
        // The app's classic-link scanner keeps the Bluetooth adapter that it first found, which an
        // earlier test's Android gave it: it finds this test's adapter again.
        SPPScanner::class.java.getDeclaredField("cachedAdapter").apply { isAccessible = true }.set(SPPScanner, null)
        var activity = AppStarter.launch()
        if (activity is ContainerActivity) activity = AppStarter.acceptTerms(activity)
        home = activity as HomePagesActivity
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ProductConfigHelper.setConfigHostAndVersion("http://${configHost.hostName}:${configHost.port}", "7")
        ProductConfigHelper.loadRedirectionSupportList(app)
        waitFor("the support list") { products.keys.all { ConfigurationImpl.containsSupportModel(it) } }
        // The region's list, read from the support list just saved: an earlier test's list may stand there.
        ProductConfigHelper.getProductInfo(app, "support_models")
        return this
    }

    /**
     * The app stops its scans (as when it leaves the screen), the speakers leave the air, and the
     * app's memory of devices (which outlives a test) is cleared; the config host ends.
     */
    fun stop() {
        DeviceScanManager.stopScan(RuntimeEnvironment.getApplication(), true)
        BtLink.stopAll()
        Thread.sleep(1000) // the links' last callbacks
        DeviceStore.clearAll()
        val app = RuntimeEnvironment.getApplication()
        runBlocking { DeviceDbProvider.deleteDeviceCaches(app, *DeviceDbProvider.getDeviceCaches(app).toTypedArray()) }
        LocalCacheAdapter.reset()
        configHost.shutdown()
    }

    private fun answer(path: String): MockResponse {
        val name = path.substringAfterLast('/')
        return when {
            name == "redirection_support_list.json" -> MockResponse().setBody(
                products.entries.joinToString(",", "{\"product_list\":{", "}}") { (pid, product) ->
                    """"$pid":{"model_name":"V5 $pid","category":"${product.first}","adv_format":"adv_format_6","device_control_package":"pages/page_$pid.zip"}"""
                })
            name == "model_config.json" -> products[path.split('/').dropLast(1).last()]?.let { (_, capabilities) ->
                MockResponse().setBody("""{"capability":[${capabilities.joinToString(",") { "\"$it\"" }}]}""")
            } ?: MockResponse().setResponseCode(404)
            name.startsWith("page_") -> MockResponse().setBody(Buffer().write(page()))
            // each model's preset EQs: a preset and the custom EQ, three bands
            name == "preset_eq.json" -> MockResponse().setBody(listOf("CHILL" to "1,-1,-2", "CUSTOM" to "0,0,0").joinToString(",", "[", "]") { (id, gains) ->
                val bands = gains.split(',').zip(listOf(100, 1000, 10000)).joinToString(",") { (gain, hz) -> """{"type":"PEAKING_EQ","frequency":$hz,"gain":$gain,"q_value":0.7}""" }
                """{"category_id":"$id","display_name":"$id","sample_rate":48000,"params":[$bands]}"""
            })
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun page(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write("<html>speaker</html>".toByteArray()) }
    }.toByteArray()

    /** The home list's card of the device named [name] that plays over the phone's Bluetooth, once it is there. */
    fun card(name: String): BaseProductUIBean<*> {
        val list = views(home.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is MyProductsAdapter }
        val adapter = list.adapter as MyProductsAdapter
        val card = { adapter.getCurrentList().firstOrNull {
            (it.dataSource as? BaseDevice<*, *, *, *, *, *>)?.let { device -> device.isBtOnline() && device.getDeviceName() == name } == true
        } }
        waitFor("the card of $name", 90) { card() != null }
        return card()!!
    }

    /** Taps the card of [name] as a user does (a click on the card's view); gives the page that it opens. */
    fun open(name: String): Activity {
        card(name)
        // a tap that opened no page (one that the home ignores while it still connects to the speaker) is made again
        return generateSequence { AppStarter.tapCard(home, name) }.take(3).firstOrNull { it !is HomePagesActivity } ?: home
    }

    fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
