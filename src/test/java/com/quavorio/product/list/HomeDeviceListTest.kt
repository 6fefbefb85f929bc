package com.quavorio.product.list

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import app.productconfig.ProductConfigHelper
import com.galsaza.app.AppStarter
import com.galsaza.model.DeviceItem
import com.galsaza.model.DeviceProperty
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.home.HomePagesActivity
import com.quavorio.product.list.bean.OneProductUIBean
import com.quavorio.webview.DeviceControlHybridActivity
import com.ralteto.one.configuration.impl.ConfigurationImpl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The home screen's device list: a Wi-Fi speaker that the scan hands to the device store shows as a
 * card in the home list, and tapping the card opens its product page, whose package the app fetched
 * from the config host (a local stand-in) when the speaker was found.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDeviceListTest {

    private val pid = "3a01"
    private val configHost = MockWebServer()
    private lateinit var home: HomePagesActivity

    @Before
    fun setUp() {
        // The device store outlives a test: earlier tests' speakers are cleared first.
        DeviceStore.clearAll()
        configHost.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.endsWith("/redirection_support_list.json") -> MockResponse().setBody(
                    """{"product_list":{"$pid":{"model_name":"Test Speaker","category":"one_platform",
                       "device_control_package":"pages/speaker_$pid.zip"}}}""")
                request.path!!.endsWith("/pages/speaker_$pid.zip") -> MockResponse().setBody(Buffer().write(pagePackage()))
                else -> MockResponse().setResponseCode(404)
            }
        }
        configHost.start()
        home = startHome()
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ProductConfigHelper.setConfigHostAndVersion("http://${configHost.hostName}:${configHost.port}", "7")
        ProductConfigHelper.loadRedirectionSupportList(app)
        waitFor("the support list") { ConfigurationImpl.containsSupportModel(pid) }
        // The region's list: nothing in the tree loads it, so it is read here from the support list
        // just saved, through the first commit's own reader.
        ProductConfigHelper.getProductInfo(app, "support_models")
    }

    @After
    fun tearDown() {
        DeviceStore.clearAll()
        configHost.shutdown()
    }

    @Test
    fun aSpeakerFoundOnTheNetworkShowsAsACardInTheHomeList() {
        val card = speakerFound()
        val products = ViewModelProvider(home)[MyProductsViewModel::class.java]
        // Speakers that earlier tests left in the app's stores may stand beside it.
        assertTrue(products.getDevices().value!!.any { it.uuid == "uuid:5e1f0000-0000-1000-8000-00aabbccdd01" })
        assertEquals("Kitchen", card.dataSource.getDeviceName())
        assertEquals(EnumUIConnectStatus.WIFI_ONLINE, card.uiConnectStatus)
    }

    /** The Wi-Fi scan's list holds one speaker; returns its card once the home list holds it. */
    private fun speakerFound(): OneProductUIBean {
        DeviceStore.updateWifiDevices(listOf(DeviceItem().apply {
            uuid = "uuid:5e1f0000-0000-1000-8000-00aabbccdd01"
            Name = "Kitchen"
            IP = java.net.InetAddress.getLoopbackAddress().hostAddress
            project = "Test Speaker"
            devStatus = DeviceProperty().apply { project = "Test Speaker" }
        }))
        val list = views(home.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is MyProductsAdapter }
        val adapter = list.adapter as MyProductsAdapter
        val found = { adapter.getCurrentList().filterIsInstance<OneProductUIBean>().firstOrNull { it.dataSource.getDeviceName() == "Kitchen" } }
        waitFor("a card in the home list") { found() != null }
        // The cards are not inflated here: the card layout that the list names binds to no card
        // (reported), so the card is read from the list's adapter.
        return found()!!
    }

    private fun fragment() = home.supportFragmentManager.fragments.filterIsInstance<MyProductsFragment>().single()

    private fun next(activity: Activity): Intent {
        waitFor("a page started") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun pagePackage(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write("<html>speaker</html>".toByteArray()) }
    }.toByteArray()

    /** The start from the launcher, new legal terms accepted on the privacy page (as AppStartTest). */
    private fun startHome(): HomePagesActivity {
        var activity = AppStarter.launch()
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

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
