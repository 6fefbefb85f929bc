package com.quavorio.oobe.wifi.flow

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/**
 * The first step of a Wi-Fi speaker's set-up, over BLE (a stand-in speaker on the app's own GATT
 * session): tapping connect on the found-product page asks the speaker for its features, keeps
 * them for the set-up, and moves on to the auth step, which asks the speaker to start its auth
 * (4110) with a 30 s timeout.
 */
@RunWith(RobolectricTestRunner::class)
class FoundNewProductFlowTest {

    @Test
    fun connectingAFoundSpeakerReadsItsFeaturesAndStartsItsAuth() {
        val speaker = StandInOneBleSpeaker("5e72", "AA:BB:CC:DD:EE:52") { id ->
            if (id == 4113) 4113 to """{"feature_support":{"OOBE_encryption":{"support":"false"}}}""" else null
        }
        val device = speaker.device
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val launcher = activity.activityResultRegistry.register("oobe-location", ActivityResultContracts.RequestMultiplePermissions()) {}
        val vm = WiFiOOBEViewModel(WeakReference(activity), EnumMode.WIFI_SETUP, launcher)
        val dialog = WiFiOOBEDialog(activity, device, "Speaker", EnumMode.WIFI_SETUP, null, EnumOOBEType.AUTO, false, launcher)
        vm.initWithDevice(dialog, device, EnumMode.WIFI_SETUP)
        vm.switchFlow(FoundNewProductFlow::class, vm.flowLiveData.value!!)

        vm.confirmAction() // the user taps connect

        assertTrue(speaker.gatt.awaitUntil { vm.flowLiveData.value is AuthFlow })
        assertEquals(false, vm.featureSupport?.OOBEEncryption?.isSupport)
        assertEquals(30, speaker.sentJson(4110)!!["timeout"].asInt)
    }
}
