package com.quavorio.standin

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.productconfig.ProductConfigHelper
import app.upnp.DeviceManager
import app.upnp.DlnaProviderPool
import com.galsaza.app.AppStarter
import com.galsaza.app.RecordingWebView
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceStore
import com.quavorio.product.rename.RenameDeviceActivity
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.ProductSettingAdapter
import com.quavorio.product.setting.ProductSettingItem
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.CustomJSBridge
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.HybridTools.escapeJs
import com.ralteto.one.configuration.impl.ConfigurationImpl
import hosts.speakers.one.OneSpeaker
import hosts.speakers.one.OneSpeakers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A One speaker on this machine (the stand-in `one`), found from the start by the app's own UPnP
 * search, shows on the home list; its card opens its page, where a volume change (the page's
 * event) and a rename (the settings screen's rename page) reach the speaker and the app reads them
 * back from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class OneSpeakerFromStartTest {

    private val configHost = MockWebServer()
    private lateinit var speaker: OneSpeaker

    @After
    fun tearDown() {
        // The control point's service ends with its binding; the speaker and what the app kept of it go.
        ZentaliaApplication.instance.upnpManager?.unbindUpnpService()
        System.clearProperty("robolectric.bindRealServices")
        OneSpeakers.stop()
        DlnaProviderPool.getInstance().removeProvider(speaker.uuid)
        DeviceManager.getInstance().removeDevice(speaker.uuid)
        DeviceStore.clearAll()
        configHost.shutdown()
    }

    @Test
    fun speakerFoundFromTheStartTakesVolumeAndNameFromItsPage() {
        // The app's services are bound as Android binds them, so its UPnP search runs.
        System.setProperty("robolectric.bindRealServices", "true")
        OneSpeakers.start("one")
        speaker = OneSpeakers.speaker("one")!!
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        val app = ZentaliaApplication.instance
        // The UPnP side starts once a process; an earlier test of this JVM started it for its own Application.
        if (app.upnpManager == null) app.initUpnp()
        supportListFromConfigHost("3a01")

        val page = AppStarter.tapCard(home, "Kitchen")
        assertTrue("on screen: ${page.javaClass.name}", page is DeviceControlHybridActivity)
        val device = DeviceStore.getAllDevices().single { it.getDeviceName() == "Kitchen" }

        pageEvent(page as CommonHybridActivity, "volumeChange", """{"volume":40}""")
        waitFor("the volume at the speaker") { speaker.volume == 12 } // 40 % of its 0-32 scale
        waitFor("the volume read back") { device.getVolume() == 37 }

        pageEvent(page, "enterProductSettings", "{}")
        val settings = AppStarter.follow(page)
        val rename = openRenameRow(settings)
        assertEquals("Kitchen", views(rename).filterIsInstance<EditText>().single().text.toString())
        views(rename).filterIsInstance<EditText>().single().setText("Study")
        rename.onSaveClick()
        waitFor("the name at the speaker") { speaker.deviceName == "Study" }
        waitFor("the name read back") { device.getDeviceName() == "Study" }
    }

    /**
     * The page's event as the web page sends it through the JS bridge, in answer to the page's queue
     * fetch (not to a notification that the app runs in the page after it); waits for the page's answer.
     */
    private fun pageEvent(page: CommonHybridActivity, name: String, params: String) {
        val view = page.webView!!
        val seen = synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.size }
        (shadowOf(view).getJavascriptInterface("AndroidObj") as CustomJSBridge).sendDataToAndroid(null)
        shadowOf(Looper.getMainLooper()).idle()
        val fetch = synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.drop(seen).first { it.first == "HMJSBridge._fetchQueue();" } }
        val queue = """[{"handlerName":"customEvent","data":{"eventName":"$name","params":$params},"callbackID":"cb_$name"}]"""
        fetch.second!!.onReceiveValue("\"" + queue.escapeJs() + "\"")
        waitFor("the page's answer to $name") { synchronized(RecordingWebView.scripts) { RecordingWebView.scripts.drop(seen).any { "cb_$name" in it.first } } }
    }

    /**
     * Taps the rename row of the settings screen and makes the rename page that it starts (created
     * only: once laid out, the page's keyboard watcher relayouts it on every frame, which never
     * lets Robolectric's looper go idle).
     */
    private fun openRenameRow(settings: Activity): RenameDeviceActivity {
        val list = views(settings.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is ProductSettingAdapter }
        val position = (list.adapter as ProductSettingAdapter).getCurrentList()
            .indexOfFirst { (it as? ProductSettingItem)?.itemType == EnumListItem.GS_RENAME }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (views(row).firstOrNull { it.hasOnClickListeners() } ?: row).performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val intent = shadowOf(settings).nextStartedActivity
        return Robolectric.buildActivity(RenameDeviceActivity::class.java, intent).create().get()
    }

    /** The app's cloud config (a local host here) lists the speaker's product with a plain page. */
    private fun supportListFromConfigHost(pid: String) {
        configHost.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.endsWith("/redirection_support_list.json") -> MockResponse().setBody(
                    """{"product_list":{"$pid":{"model_name":"Home Speaker One","category":"one_platform",
                       "device_control_package":"pages/speaker_$pid.zip"}}}""")
                request.path!!.endsWith("/pages/speaker_$pid.zip") -> MockResponse().setBody(Buffer().write(pagePackage()))
                else -> MockResponse().setResponseCode(404)
            }
        }
        configHost.start()
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ProductConfigHelper.setConfigHostAndVersion("http://${configHost.hostName}:${configHost.port}", "7")
        ProductConfigHelper.loadRedirectionSupportList(app)
        waitFor("the support list") { ConfigurationImpl.containsSupportModel(pid) }
        // The region's list, read from the support list just saved: an earlier test's list may stand there.
        ProductConfigHelper.getProductInfo(app, "support_models")
    }

    private fun pagePackage(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write("<html>speaker</html>".toByteArray()) }
    }.toByteArray()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun views(activity: Activity): List<View> = views(activity.window.decorView)

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
