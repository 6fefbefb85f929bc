/*
 * Shows two set-up dialogs in a bare FragmentActivity and checks the command each one sends to a
 * speaker. The Wi-Fi case connects a StandInWsSpeaker, declines the cast opt-in, and reads the
 * next request that carries the opt-in command's name, expecting OFF. The stereo case connects a
 * GATT speaker for an older portable with group id 1A2B and clicks ungroup. It then looks for the
 * group id inside the written frame and, a second later, expects the device's group id to be
 * reset.
 */
package app.finds

import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.command.SetChromecastOptInRequest
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.portable.StereoStandaloneDialog
import com.quavorio.standin.StandInWsSpeaker
import devices.BtV2Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SetUpDialogsFindsTest {

    /**
     * Each call builds and sets up a new activity.
     */
    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Writes two uppercase hex digits per byte, so 0xA0 becomes A0; this lets a fixed hex string
     * be searched for and makes failure messages readable.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    /** Declining the cast opt-in in the Wi-Fi set-up sends and keeps the opt-in as off. */
    @Test
    fun declinedCastOptInReachesTheSpeakerAsOff() {
        // use closes the speaker when the block ends, even after a failure.
        StandInWsSpeaker().use { speaker ->
            val device = speaker.connect("uuid-oobe-cast")
            val activity = host()
            // The dialog needs a permission launcher; one registered with an empty callback starts
            // no permission flow here.
            val launcher = activity.activityResultRegistry.register("oobe-location", ActivityResultContracts.RequestMultiplePermissions()) {}
            val dialog = WiFiOOBEDialog(activity, device, "Speaker", EnumMode.FULL, null, EnumOOBEType.AUTO, false, launcher)
            dialog.show()
            dialog.setCastOptIn(false)
            // ON only builds a request so its command name can be taken; the assertion reads
            // opt_in from the speaker's next request with that name.
            val setOptIn = SetChromecastOptInRequest(ChromeCastOpt.ON).payload!!.command
            assertEquals(ChromeCastOpt.OFF.value, speaker.next(setOptIn)!!["params"].asJsonObject["opt_in"].asString)
        }
    }

    /** Ungrouping an older portable's stereo pair from the stand-alone dialog sends its group id. */
    @Test
    fun stereoStandaloneUngroupCarriesTheSpeakersGroupId() {
        val bt = V2BTDevice.Builder(
            vendorID = "0ECB", bleAddress = "00:11:22:33:44:C5", macAddressCRC = "c5c6", macAddress = "00:11:22:33:44:C6", groupId = "1A2B",
        ).build().apply { firmwareVersion = "1.2.0" }
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        val dialog = StereoStandaloneDialog(host(), BtV2Device(bt), "Portable")
        dialog.show()
        dialog.onUngroupBtnClick()
        // Runs the posted work, so the dialog's write reaches the speaker.
        shadowOf(Looper.getMainLooper()).idle()

        // ... the channel field (04, 1 byte, left = 01), then the group id's bytes, then the name field (06)
        val frame = speaker.awaitFrame(0xA0)
        // The message lists every written frame in hex, so a failure shows what was sent instead.
        assertTrue(speaker.written.map(::hex).toString(), frame != null && "0401011A2B06" in hex(frame))
        // Advances the main looper's clock by one second, so delayed work after the write runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("00", bt.groupIdentifier)
    }
}
