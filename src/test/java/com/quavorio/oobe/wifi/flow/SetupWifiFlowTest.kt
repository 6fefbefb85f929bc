package com.quavorio.oobe.wifi.flow

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import ble.bytes.HexUtils
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.command.one.bean.APItem
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher

/**
 * Setting up a new speaker's Wi-Fi over BLE (a stand-in speaker on the app's own GATT session):
 * once the phone is on Wi-Fi the page offers the network, CONNECT sends the picked network (or a
 * typed one, by the hex of its name) with its password (under the speaker's own public key when it
 * supports password encryption), and the speaker's set-up result (4102) picks the page: joined (a
 * network that the phone is not on, so the user confirms), or a wrong password, which clears it.
 */
@RunWith(RobolectricTestRunner::class)
class SetupWifiFlowTest {

    private class Run(val speaker: StandInOneBleSpeaker, val flow: SetupWifiFlow, val dialog: WiFiOOBEDialog, val vm: WiFiOOBEViewModel)

    private fun setUp(n: Int, setupResult: String, features: String = "{}", keyReply: String? = null): Run {
        val speaker = StandInOneBleSpeaker("5e7$n", "AA:BB:CC:DD:EE:5$n") { id ->
            when (id) {
                4113 -> 4113 to """{"feature_support":$features}"""
                4114 -> keyReply?.let { 4114 to it }
                4098 -> 4102 to """{"wifisetup_result":"$setupResult","wlan0_mac":"02:00:00:00:5e:71"}"""
                else -> null
            }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val launcher = activity.activityResultRegistry.register("oobe-location", ActivityResultContracts.RequestMultiplePermissions()) {}
        val vm = WiFiOOBEViewModel(WeakReference(activity), EnumMode.WIFI_SETUP, launcher)
        val dialog = WiFiOOBEDialog(activity, speaker.device, "Speaker", EnumMode.WIFI_SETUP, null, EnumOOBEType.AUTO, false, launcher)
        val flow = SetupWifiFlow(dialog, vm)

        flow.resetSetupFlow()
        flow.onAvailabilityChanged(true) // the phone is on Wi-Fi
        assertTrue(speaker.gatt.awaitUntil { dialog.setupWifiState.value == SetupWifiUIState.MAIN })
        return Run(speaker, flow, dialog, vm)
    }

    private fun Run.awaitPage(page: SetupWifiUIState) =
        assertTrue("page ${dialog.setupWifiState.value}", speaker.gatt.awaitUntil { dialog.setupWifiState.value == page })

    private fun Run.connectTo(ssid: String, password: String) {
        flow.onApSelected(APItem(auth = "WPA2PSK", encryption = "AES", ssid = ssid))
        vm.passwordData.value = password
        flow.onConnectStart()
    }

    @Test
    fun theSpeakerIsGivenTheNetworkAndJoinsIt() {
        val run = setUp(1, setupResult = "0")
        run.connectTo("HomeNet", "secret-pass")

        run.awaitPage(SetupWifiUIState.SET_NETWORK_SUCCESS_CONFIRM)
        val request = run.speaker.sentJson(4098)!!
        assertEquals("HomeNet", request["ssid"].asString)
        assertEquals(HexUtils.str2HexStr("secret-pass"), request["password"].asString)
        assertEquals("WPA2PSK", request["auth"].asString)
    }

    @Test
    fun aTypedNetworkIsSentByTheHexOfItsName() {
        val run = setUp(2, setupResult = "0")
        run.vm.customSsidData.value = "Guest Net"
        run.vm.passwordData.value = "guest-pass"
        run.flow.onHide() // CONTINUE on the other-network page

        run.awaitPage(SetupWifiUIState.SET_NETWORK_SUCCESS_CONFIRM)
        assertEquals(HexUtils.bytes2HexStr("Guest Net".toByteArray()), run.speaker.sentJson(4098)!!["ssid"].asString)
    }

    @Test
    fun aSpeakerWithPasswordEncryptionGetsThePasswordUnderItsKey() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val publicKey = Base64.getEncoder().encodeToString(keys.public.encoded)
        val run = setUp(3, setupResult = "0", features = """{"OOBE_encryption":{"support":"true"}}""", keyReply = """{"key":"$publicKey"}""")
        run.connectTo("HomeNet", "secret-pass")

        run.awaitPage(SetupWifiUIState.SET_NETWORK_SUCCESS_CONFIRM)
        val request = run.speaker.sentJson(4098)!!
        assertEquals(true, request["OOBE_encryption"].asBoolean)
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals("secret-pass", String(cipher.doFinal(Base64.getDecoder().decode(request["password"].asString))))
    }

    @Test
    fun aWrongPasswordShowsItsPageAndClearsThePassword() {
        val run = setUp(4, setupResult = "1")
        run.connectTo("HomeNet", "wrong-pass")

        run.awaitPage(SetupWifiUIState.SET_NETWORK_ERROR_PWD)
        assertNull(run.vm.passwordData.value)
    }
}
