package com.quavorio.oobe.ble.flow

import app.battery.BatteryInfo2
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import androidx.fragment.app.FragmentActivity
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.bt.HomeBTV5BTDevice
import com.quavorio.oobe.AuthUIState
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Setting up a new V5 home speaker over BLE (a stand-in speaker on the app's own GATT session):
 * from the found-product page its auth step puts the speaker into authenticate mode (feature 0x3A,
 * Enter) and, once the speaker reports its button pressed (feature 0x3B), shows success; a speaker
 * that refuses the mode (status bit set, error 1) fails the auth.
 */
@RunWith(RobolectricTestRunner::class)
class HomeBtV5BleSetupTest {

    /** One V5 package: identifier Direct, [command], one package at index 0, the payload. */
    private fun pkg(command: Int, payload: ByteArray): IntArray {
        val bytes = ByteBuffer.allocate(8 + payload.size).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(V5Identifier.Direct.id).putShort(command.toShort()).put(1).put(0)
            .putShort(payload.size.toShort()).put(payload).array()
        return IntArray(bytes.size) { bytes[it].toInt() and 0xFF }
    }

    private val isModeWrite = { f: ByteArray -> f.size > 3 && f[2] == 0x04.toByte() && f[3] == 0.toByte() }

    private fun setUp(writeStatus: Int, address: String): Triple<StandInGattSpeaker, HomeBTV5BTDevice, BleOobeDialog> {
        val bt = HomeBTV5BTDevice(
            "6a7b", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(), DeviceCapabilities(),
            "ffff", "02", "0ECB", "", address,
        )
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        speaker.answerWith { frame -> if (isModeWrite(frame)) pkg(0x0004, byteArrayOf(writeStatus.toByte(), if (writeStatus == 0) 0 else 0x80.toByte())) else null }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = BleOobeDialog(activity, HomeV5DeviceInfo(bt, null), "Home speaker")
        val vm = BleOobeViewModel(WeakReference(activity))

        vm.initWithDevice(dialog)
        vm.getFlowLiveData().value!!.onStart() // the user connects from the found-product page
        return Triple(speaker, bt, dialog)
    }

    @Test
    fun theSpeakersButtonPressCompletesTheSetUp() {
        val (speaker, bt, dialog) = setUp(writeStatus = 0, address = "AA:BB:CC:DD:EE:61")

        assertTrue(speaker.awaitUntil { speaker.written.any(isModeWrite) })
        val hex = speaker.written.first(isModeWrite).joinToString("") { "%02X".format(it) }
        // feature 003A, length 1, Enter (00)
        assertTrue(hex, hex.endsWith("3A00010000"))
        // the auth step listens for the button once the mode is on; the user presses it
        assertTrue(speaker.awaitUntil { bt.getGattListeners().any { it.javaClass.name.contains("auth") } })
        speaker.notify(*pkg(0x03, byteArrayOf(0, 0, 0x3B, 0, 1, 0, 1)))

        assertTrue(speaker.awaitUntil { dialog.authState.value == AuthUIState.SUCCESS })
    }

    @Test
    fun aSpeakerThatRefusesTheModeFailsTheAuth() {
        val (speaker, _, dialog) = setUp(writeStatus = 1, address = "AA:BB:CC:DD:EE:63")

        assertTrue(speaker.awaitUntil { dialog.authState.value == AuthUIState.AUTH_FAIL })
        assertEquals(1, speaker.written.count(isModeWrite))
    }
}
