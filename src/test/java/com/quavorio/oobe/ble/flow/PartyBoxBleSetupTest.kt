package com.quavorio.oobe.ble.flow

import androidx.fragment.app.FragmentActivity
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.oobe.AuthUIState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Setting up a new party box over BLE (a stand-in box on the app's own GATT session): from the
 * found-product page, connecting hands the box to its auth step, which asks the box to play its
 * auth prompt (action PLAY, 30 s) and shows success on the box's auth reply (F6, first byte 0).
 */
@RunWith(RobolectricTestRunner::class)
class PartyBoxBleSetupTest {

    @Test
    fun theBoxsAuthReplyCompletesTheSetUp() {
        val box = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:B1", macAddress = "00:11:22:33:44:B2").build()
        val speaker = StandInGattSpeaker(box)
        speaker.connect()
        // the box's reply as the session reads a box's frames: identifier, id, length (two bytes, low first), payload
        speaker.answerWith { frame ->
            if (frame.size > 1 && frame[0] == 0xAA.toByte() && frame[1] == 0xF5.toByte()) intArrayOf(0xAA, 0xF6, 1, 0, 0) else null
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = BleOobeDialog(activity, CalvoLinDevice(box), "Party box")
        val vm = BleOobeViewModel(java.lang.ref.WeakReference(activity))

        vm.initWithDevice(dialog)
        vm.getFlowLiveData().value!!.onStart() // the user connects from the found-product page

        assertTrue(speaker.awaitUntil { dialog.authState.value == AuthUIState.SUCCESS })
        assertTrue(vm.getFlowLiveData().value is AuthFlow)
        val frame = speaker.written.first { it[1] == 0xF5.toByte() }
        assertEquals(listOf(0xAA, 0xF5, 2, 0x01, 30), frame.take(5).map { it.toInt() and 0xFF })
    }
}
