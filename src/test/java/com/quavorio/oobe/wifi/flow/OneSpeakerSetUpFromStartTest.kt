package com.quavorio.oobe.wifi.flow

import android.Manifest
import android.app.Activity
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.ids.ResourceIds
import app.productconfig.ProductConfigHelper
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.command.one.bean.APItem
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import com.ralteto.one.configuration.impl.ConfigurationImpl
import hosts.speakers.one.OneSpeakers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/**
 * A One speaker not yet on Wi-Fi (the stand-in `one-setup`, on the Bluetooth air) is found from
 * the start by the home screen's scan; its found-product card opens the Wi-Fi set-up, whose connect
 * step links to the speaker over secure BLE and has the user OK the link at the speaker, and whose
 * Wi-Fi page offers the networks that the speaker sees. A wrong password is refused (the page says
 * so); the right one has the speaker join the network, which the page then shows.
 */
@RunWith(RobolectricTestRunner::class)
class OneSpeakerSetUpFromStartTest {

    private val configHost = MockWebServer()

    @After
    fun tearDown() {
        OneSpeakers.stop()
        DeviceScanManager.stopScan(RuntimeEnvironment.getApplication(), true)
        DeviceStore.clearAll()
        configHost.shutdown()
    }

    @Test
    fun aFoundSpeakerIsSetUpOnTheChosenNetwork() {
        OneSpeakers.start("one-setup")
        val speaker = OneSpeakers.settingUp("one-setup")!!
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        supportListFromConfigHost("3a01")

        // the phone's location is on and the app may use it (the Wi-Fi set-up reads the phone's network)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // the home screen's card of the product found near, tapped as a user does
        val card = { foundCard(home, "Kitchen") }
        waitFor("the found-product card") { card() != null }
        card()!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as WiFiOOBEDialog
        val vm = ViewModelProvider(home as FragmentActivity)[WiFiOOBEViewModel::class.java]

        // the set-up connects at once: the speaker OKs the phone, and the Wi-Fi page follows
        waitFor("the speaker's OK of the phone") { speaker.authorized }
        waitFor("the Wi-Fi step") { vm.flowLiveData.value is SetupWifiFlow }
        // the phone is on Wi-Fi: the system tells the app's network callbacks
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        waitFor("the Wi-Fi page") { dialog.setupWifiState.value == SetupWifiUIState.MAIN }
        val flow = vm.flowLiveData.value as SetupWifiFlow
        waitFor("the networks that the speaker sees") { vm.apListData.value?.any { it.ssid == "HomeNet" } == true }
        val homeNet = vm.apListData.value!!.first { it.ssid == "HomeNet" }

        connect(flow, vm, homeNet, "wrong-pass")
        waitFor("the wrong-password page") { dialog.setupWifiState.value == SetupWifiUIState.SET_NETWORK_ERROR_PWD }
        assertEquals(null, speaker.joined)

        connect(flow, vm, homeNet, "secret-pass")
        waitFor("the joined page") { dialog.setupWifiState.value == SetupWifiUIState.SET_NETWORK_SUCCESS_CONFIRM }
        assertEquals("HomeNet", speaker.joined)
        assertEquals("secret-pass", speaker.password)
        assertNotNull("its Wi-Fi side", OneSpeakers.speaker("one"))
    }

    private fun connect(flow: SetupWifiFlow, vm: WiFiOOBEViewModel, network: APItem, password: String) {
        flow.onApSelected(network)
        vm.passwordData.value = password
        flow.onConnectStart()
    }

    /** The found-product card, once it shows the product named [name]. */
    private fun foundCard(home: Activity, name: String): View? =
        home.findViewById<View>(ResourceIds.productsCard)?.takeIf {
            it.visibility == View.VISIBLE && it.hasOnClickListeners() &&
                home.findViewById<TextView>(ResourceIds.productsSecondText)?.text?.toString() == name
        }

    /** The app's cloud config (a local host here) lists the speaker's product with its advert format. */
    private fun supportListFromConfigHost(pid: String) {
        configHost.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.endsWith("/redirection_support_list.json") -> MockResponse().setBody(
                    """{"product_list":{"$pid":{"model_name":"One Speaker","category":"one_platform","adv_format":"adv_format_5"}}}""")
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

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 40_000
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
