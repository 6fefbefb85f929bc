/*
 * Runs the portable's update page against a StandInGattSpeaker that answers with a
 * PortableSpeaker's replies, and checks that Try again starts the update. The device is put into
 * DeviceStore, and its classic session is marked connected by reflection. A 2000-byte image file
 * travels in the intent with a RemoteUpdateModel. Once the page has posted its view state, Try
 * again must make the speaker receive a command 0x23 frame and must not open
 * BluetoothSettingsDialog.
 */
package app.finds

import android.content.Intent
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.portable.PortableOtaActivity
import com.quavorio.webview.BluetoothSettingsDialog
import hosts.speakers.bt.BtFrames
import hosts.speakers.bt.portable.PortableSpeaker
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Update checks: each case runs an update page's own check against a stand-in speaker. */
@RunWith(RobolectricTestRunner::class)
class UpdateChecksFindsTest {

    /** Try again on the portable's update page, with the portable on its classic link, starts the update again (no Bluetooth guide). */
    @Test
    fun tryAgainWithTheConnectedPortableStartsTheUpdate() {
        val app = RuntimeEnvironment.getApplication()
        val bt = V2BTDevice.Builder(
            vendorID = "0ECB", bleAddress = "00:11:22:33:44:D1", macAddressCRC = "d1d2", macAddress = "00:11:22:33:44:D2", pid = "20d0",
        ).build()
        val portable = PortableSpeaker("00:11:22:33:44:D1", classicAddress = "00:11:22:33:44:D2", pid = "20d0", name = "Portable", serial = "PT0000000009")
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        // Each written frame gets the first reply PortableSpeaker gives, as unsigned ints; no
        // reply gives null.
        speaker.answerWith { frame -> portable.answer(frame).firstOrNull()?.map { it.toInt() and 0xFF }?.toIntArray() }
        DeviceStore.addOrUpdateBleDevice(bt)
        // single() fails unless the store made exactly one V2DeviceProxy from the added device.
        val device = DeviceStore.getAllDevices().filterIsInstance<V2DeviceProxy>().single()
        // the phone plays through it over its classic link
        BaseBrEdrSession::class.java.getDeclaredField("connectionStatus").apply { isAccessible = true }
            .set(device.btDevice!!.getBrEdrSession(), EnumConnectionStatus.CONNECTED)
        // A 2000-byte file in the app's files directory, with bytes 0 to 255 repeating, gives the
        // page a real local path to read.
        val image = File(app.filesDir, "portable.bin").apply { writeBytes(ByteArray(2000) { it.toByte() }) }
        val intent = Intent(app, PortableOtaActivity::class.java)
            .putExtra("Bundle_UUID", device.uuid)
            .putExtra("Bundle_Update_Model", RemoteUpdateModel(releaseVersion = "1.5.0", localFilePath = image.absolutePath))
        val page = Robolectric.buildActivity(PortableOtaActivity::class.java, intent).setup().get()
        // the model and the device that the page posted land
        speaker.awaitUntil { page.getViewStyleState().value != null }

        // Called directly rather than through a click on the button.
        page.onTryAgainBtnClick()

        // The result of awaitUntil is asserted, so a timeout fails with this message.
        assertTrue("the portable was not asked for its DFU info", speaker.awaitUntil { speaker.written.any { BtFrames.command(it) == 0x23 } })
        // With the classic link marked connected, the page must not show the Bluetooth guide.
        assertFalse(ShadowDialog.getLatestDialog() is BluetoothSettingsDialog)
        // Empties the shared store so later cases start without this device.
        DeviceStore.clearAll()
    }
}
