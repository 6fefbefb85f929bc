package com.quavorio.oobe.wifi.flow

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.ids.ResourceIds
import com.galsaza.app.AppStarter
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import com.ralteto.one.configuration.impl.ConfigurationImpl
import hosts.speakers.one.OneSpeakers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.util.concurrent.TimeUnit

/**
 * A One speaker not yet on Wi-Fi (the stand-in `one-setup`, on the Bluetooth air) is found from
 * the start by the home screen's scan, with the stand-in cloud; its found-product card opens the
 * Wi-Fi set-up, which first asks for the phone's location (the tip's button, then the system's
 * dialog, where the user allows it), whose connect step links to the speaker over secure BLE and has the user OK the
 * link at the speaker, and whose Wi-Fi page offers the networks that the speaker sees. A wrong
 * password is refused (the page says so); the right one has the speaker join the network. Once the
 * phone is on that network too, the speaker's Wi-Fi side (found by the app's UPnP search) joins the
 * record that the set-up holds, by the wlan0 MAC that the speaker reported: one record per speaker,
 * which the set-up sees online, so its first firmware check runs (the speaker is up to date) and
 * then its sound tuning, which reaches the speaker.
 */
@RunWith(RobolectricTestRunner::class)
class OneSpeakerSetUpFromStartTest {

    companion object {
        /** The stand-in cloud starts with the app; the app's services are bound as Android binds them (its UPnP search runs). */
        @JvmStatic
        @BeforeClass
        fun servers() {
            System.setProperty("start.servers", "cloud")
            System.setProperty("robolectric.bindRealServices", "true")
        }
    }

    @After
    fun tearDown() {
        ZentaliaApplication.instance.upnpManager?.unbindUpnpService()
        System.clearProperty("robolectric.bindRealServices")
        OneSpeakers.stop()
        DeviceScanManager.stopScan(RuntimeEnvironment.getApplication(), true)
        DeviceStore.clearAll()
    }

    @Test
    fun aFoundSpeakerIsSetUpOnTheChosenNetwork() {
        OneSpeakers.start("one-setup")
        val speaker = OneSpeakers.settingUp("one-setup")!!
        var home = AppStarter.launch()
        if (home is ContainerActivity) home = AppStarter.acceptTerms(home)
        val app = ZentaliaApplication.instance
        if (app.upnpManager == null) app.initUpnp()
        waitFor("the support list") { ConfigurationImpl.containsSupportModel("3a01") }

        // the phone's location is on (the Wi-Fi set-up reads the phone's network); the app may not use it yet
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // the phone is on a Wi-Fi network (not one that the speaker sees)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // the home screen's card of the product found near, tapped as a user does
        val card = { foundCard(home, "Kitchen") }
        waitFor("the found-product card") { card() != null }
        card()!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as WiFiOOBEDialog
        val vm = ViewModelProvider(home as FragmentActivity)[WiFiOOBEViewModel::class.java]

        // the set-up first asks for the location: the user taps the tip's button and allows it on the system's dialog
        assertTrue(vm.flowLiveData.value is PermissionTipFlow)
        val enable = { views(dialog.window!!.decorView).filterIsInstance<ComponentButton>().firstOrNull { it.isShown && it.hasOnClickListeners() } }
        waitFor("the permission tip's button") { enable() != null }
        enable()!!.performClick()
        waitFor("the app's request for the location") { shadowOf(home).lastRequestedPermission != null }
        val request = shadowOf(home).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        @Suppress("DEPRECATION")
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        // the set-up connects at once: the speaker OKs the phone, and the Wi-Fi page follows
        waitFor("the speaker's OK of the phone") { speaker.authorized }
        waitFor("the Wi-Fi step") { vm.flowLiveData.value is SetupWifiFlow }
        waitFor("the Wi-Fi page") { dialog.setupWifiState.value == SetupWifiUIState.MAIN }
        // the page lists the networks that the speaker sees, a row each: the user taps HomeNet's row
        val page = view(dialog, "layout_oobe_setup_wifi_main_1") as RecyclerView
        waitFor("the networks that the speaker sees") { rows(page).flatMap { texts(it) }.containsAll(listOf("HomeNet", "Guest Net", "Corner Cafe")) }
        rows(page).first { row -> "HomeNet" in texts(row) }.performClick()
        val passwordPage = { dialog.setupWifiState.value == SetupWifiUIState.MAIN && (view(dialog, "layout_oobe_set_network_1") as TextView).text == "HomeNet" }
        waitFor("the password page of HomeNet") { passwordPage() }

        // a wrong password, typed and sent: the speaker refuses it, the page says so
        type(dialog, "wrong-pass")
        waitFor("the wrong-password page") { dialog.setupWifiState.value == SetupWifiUIState.SET_NETWORK_ERROR_PWD }
        assertTrue(view(dialog, "layout_oobe_set_network_error_pwd_3").isShown)
        assertEquals("wrong-pass", speaker.password)
        assertEquals(null, speaker.joined)

        // try again: the set-up connects again; the page's network button opens the list of the networks, where
        // the user taps HomeNet's row, and types the right password
        view(dialog, "layout_oobe_set_network_error_pwd_3").performClick()
        waitFor("the Wi-Fi page again") { dialog.setupWifiState.value == SetupWifiUIState.MAIN }
        view(dialog, "layout_oobe_set_network_2").performClick()
        waitFor("the network list") { dialog.setupWifiState.value == SetupWifiUIState.AP_LIST }
        val list = view(dialog, "layout_oobe_ap_list_2") as RecyclerView
        waitFor("the network rows") { rows(list).count { row -> texts(row).any { it in setOf("HomeNet", "Guest Net", "Corner Cafe") } } == 3 }
        rows(list).first { row -> "HomeNet" in texts(row) }.performClick()
        waitFor("the password page of HomeNet again") { passwordPage() }
        type(dialog, "secret-pass")
        waitFor("the joined page", 40_000) { dialog.setupWifiState.value == SetupWifiUIState.SET_NETWORK_SUCCESS_CONFIRM }
        assertEquals("HomeNet", speaker.joined)
        assertEquals("secret-pass", speaker.password)
        assertNotNull("its Wi-Fi side", OneSpeakers.speaker("one"))

        // the user confirms (Done), joins the phone to HomeNet and comes back to the app now and then
        view(dialog, "layout_oobe_set_network_confirm_3").performClick()
        val wifi = app.getSystemService(WifiManager::class.java)
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("HomeNet") })
        var back = 0L
        waitFor("the first firmware check") {
            if (System.currentTimeMillis() - back > 2_000) { back = System.currentTimeMillis(); vm.recheckSsid() }
            vm.flowLiveData.value is FirstOTACheckFlow
        }
        // the set-up's speaker is one record, which holds both its sides
        val records = DeviceStore.getAllDevices().filter { it.getDeviceName() == "Kitchen" }
        assertEquals("records of the speaker: $records", 1, records.size)
        assertTrue(records.single().isWiFiOnline() && records.single().hasBtDevice())

        // the speaker is up to date: the set-up goes on to its sound tuning, which the user starts
        waitFor("the self-tuning step", 60_000) { vm.flowLiveData.value is SelfTuningFlow }
        waitFor("the self-tuning page's button") { view(dialog, "layout_oobe_self_tuning_5").isShown }
        view(dialog, "layout_oobe_self_tuning_5").performClick()
        waitFor("the speaker's calibration") {
            OneSpeakers.speaker("one")!!.setting("CalibrationState")?.asJsonObject?.getAsJsonObject("calibration")?.get("state")?.asString in setOf("calibrating", "done")
        }

        // the speaker, set up and online, is kept among the user's products with its serial number, which the
        // register page offers
        val serial = OneSpeakers.speaker("one")!!.serialNumber
        waitFor("the speaker kept with its serial number") {
            LocalCacheAdapter.getHadAuthedDevices().any { it.deviceName == "Kitchen" && LocalCacheAdapter.maskIfEncrypted(it.serialNumber, it.isEncrypted) == serial }
        }
    }

    /** The set-up page's view of that id name. */
    private fun view(dialog: WiFiOOBEDialog, name: String): View =
        dialog.window!!.decorView.findViewById(dialog.context.resources.getIdentifier(name, "id", dialog.context.packageName))

    /** Types [password] in the password page's field and taps its connect button, as a user does. */
    private fun type(dialog: WiFiOOBEDialog, password: String) {
        (view(dialog, "layout_oobe_set_network_3") as EditText).setText(password)
        view(dialog, "layout_oobe_set_network_6").performClick()
    }

    /** The rows that [list] shows, laid out on a phone's width. */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(view: View): List<String> =
        views(view).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The found-product card, once it shows the product named [name]. */
    private fun foundCard(home: Activity, name: String): View? =
        home.findViewById<View>(ResourceIds.productsCard)?.takeIf {
            it.visibility == View.VISIBLE && it.hasOnClickListeners() &&
                home.findViewById<TextView>(ResourceIds.productsSecondText)?.text?.toString() == name
        }

    private fun waitFor(what: String, timeoutMs: Long = 40_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
