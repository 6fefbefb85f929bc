package hosts.speakers.bt

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import app.productconfig.ProductConfigHelper
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.BLEScanner
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.home.HomePagesActivity
import com.quavorio.product.list.LoadingDevControlResActivity
import com.quavorio.product.list.MyProductsAdapter
import com.quavorio.product.list.MyProductsFragment
import app.calvolin.ui.BaseProductUIBean
import com.ralteto.one.configuration.impl.ConfigurationImpl
import hosts.speakers.bt.link.BtLink
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The app's start with stand-in Bluetooth products near: the config host (a local server) holds
 * the products in its support list, the products named are on the air, and the home screen is
 * reached as a user reaches it. [close] takes them away again.
 */
class BtHome(vararg names: String) : AutoCloseable {
    private val configHost = MockWebServer()
    val home: HomePagesActivity

    init {
        // The device store and the BLE scan outlive a test: earlier tests' speakers are cleared
        // and their scan stopped, so that this start's home screen scans anew.
        DeviceStore.clearAll()
        BLEScanner.stopScan3(RuntimeEnvironment.getApplication(), true)
        configHost.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.endsWith("/redirection_support_list.json") -> MockResponse().setBody(SUPPORT_LIST)
                    path.contains("/pages/") -> MockResponse().setBody(Buffer().write(PAGE_PACKAGE))
                    path.endsWith("/model_config.json") ->
                        MockResponse().setBody(MODEL_CONFIGS.entries.firstOrNull { path.contains("/${it.key}/") }?.value ?: "{}")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        configHost.start()
        // the products are on the air, and the phone's Bluetooth is on, before the app starts
        names.forEach { check(BtSpeakers.start(it)) }
        home = startHome()
        val app = RuntimeEnvironment.getApplication()
        // the phone is online
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ProductConfigHelper.setConfigHostAndVersion("http://${configHost.hostName}:${configHost.port}", "7")
        ProductConfigHelper.loadRedirectionSupportList(app)
        // an earlier test's support list (another host's paths) may stand until this host's is read
        waitFor("the support list") { ConfigurationImpl.supportModels?.modelList?.get("1f61")?.deviceControlPage == "pages/1f61.zip" }
        // The region's list, read from the support list just saved (as HomeDeviceListTest does):
        // an earlier test's list may stand there.
        ProductConfigHelper.getProductInfo(app, "support_models")
    }

    /** The card of the home list whose device is named [name], once the list shows it. */
    fun card(name: String): BaseProductUIBean<*> {
        val list = views(home.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is MyProductsAdapter }
        val adapter = list.adapter as MyProductsAdapter
        // a card holds a device, or a group of party lights
        val found = { adapter.getCurrentList().firstOrNull { card -> devices(card.dataSource).any { it.getDeviceName() == name } } }
        waitFor("the card of $name") { found() != null }
        return found()!!
    }

    /** Taps [card] as a user does; returns the page that the tap opens. */
    fun open(card: BaseProductUIBean<*>): Intent {
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<MyProductsFragment>().single()
        // a tap on a card whose connect is under way is ignored, as on a device
        waitFor("the card's connect settled", 60) { devices(card.dataSource).none { it.isBtConnecting() } }
        fragment.handleDeviceClick(card)
        waitFor("a page opened") { shadowOf(home).peekNextStartedActivity() != null }
        val started = shadowOf(home).nextStartedActivity
        if (started.component?.className != LoadingDevControlResActivity::class.java.name) return started
        // a page package not yet at hand is fetched on the loading screen, which then hands on to the page
        val loading = Robolectric.buildActivity(LoadingDevControlResActivity::class.java, started).setup().get()
        waitFor("the page package loaded", 40) { loading.isFinishing }
        waitFor("a page opened") { shadowOf(home).peekNextStartedActivity() != null }
        return shadowOf(home).nextStartedActivity
    }

    override fun close() {
        BtLink.stopAll()
        // the app's scans stop (as when it leaves the screen): a later test's start scans anew
        DeviceScanManager.stopScan(RuntimeEnvironment.getApplication(), true)
        configHost.shutdown()
    }

    private fun startHome(): HomePagesActivity {
        var activity: Activity = AppStarter.launch()
        if (activity is ContainerActivity) {
            listOf(ResourceIds.acceptButton, ResourceIds.action_button).forEach { id ->
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
                val button = activity.findViewById<View>(id)
                assertNotNull("no button on the privacy page", button)
                button.performClick()
            }
            activity = AppStarter.follow(activity)
        }
        return activity as HomePagesActivity
    }

    companion object {
        /** The products in the config host's support list: pid, name, category, advertisement format. */
        const val SUPPORT_LIST = """{"product_list":{
            "1f60":{"model_name":"Party Box","category":"calvolin","adv_format":"adv_format_3","device_control_package":"pages/1f60.zip"},
            "1f61":{"model_name":"Clock Radio","category":"home_bt","adv_format":"adv_format_3","device_control_package":"pages/1f61.zip"},
            "2117":{"model_name":"Clock Radio 2117","category":"home_bt","adv_format":"adv_format_3","device_control_package":"pages/2117.zip"},
            "1f62":{"model_name":"Mic Set","category":"accessary","adv_format":"adv_format_3","device_control_package":"pages/1f62.zip"},
            "20d0":{"model_name":"Portable","category":"portable","adv_format":"adv_format_2","device_control_package":"pages/20d0.zip"},
            "2109":{"model_name":"Party Light","category":"partylight","adv_format":"adv_format_7","device_control_package":"pages/2109.zip"}}}"""

        /** A product's control page package: its index page. */
        val PAGE_PACKAGE: ByteArray = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write("<html>device</html>".toByteArray()) }
        }.toByteArray()

        /** The model configs that the host serves, by pid. */
        val MODEL_CONFIGS = mapOf(
            "1f60" to """{"capability":["BLEControl","Battery","LightControl"]}""",
            "1f61" to """{"capability":["BLEControl","Radio"],"ota_parameters":{"ota_crc_type":"crc_type_1"}}""",
            "2117" to """{"capability":["BLEControl","Radio"]}""",
            "1f62" to """{"capability":["BLEControl","Battery"]}""",
            "20d0" to """{"capability":["BLEControl","Battery"]}""",
            "2109" to """{"capability":["BLEControl","Battery"]}""",
        )

        private fun devices(source: Any?): List<BaseDevice<*, *, *, *, *, *>> =
            (source as? BaseDevice<*, *, *, *, *, *>)?.let { listOf(it) } ?: (source as? List<*>)?.filterIsInstance<BaseDevice<*, *, *, *, *, *>>().orEmpty()

        fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000L
            while (!condition()) {
                assertTrue("waited for $what", System.currentTimeMillis() < end)
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
        }

        fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    }
}
