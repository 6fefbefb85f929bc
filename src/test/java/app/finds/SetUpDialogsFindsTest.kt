package app.finds

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.command.SetChromecastOptInRequest
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SetUpDialogsFindsTest {

    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** Declining the cast opt-in in the Wi-Fi set-up sends and keeps the opt-in as off. */
    @Test
    fun declinedCastOptInReachesTheSpeakerAsOff() {
        StandInWsSpeaker().use { speaker ->
            val device = speaker.connect("uuid-oobe-cast")
            val activity = host()
            val launcher = activity.activityResultRegistry.register("oobe-location", ActivityResultContracts.RequestMultiplePermissions()) {}
            val dialog = WiFiOOBEDialog(activity, device, "Speaker", EnumMode.FULL, null, EnumOOBEType.AUTO, false, launcher)
            dialog.show()
            dialog.setCastOptIn(false)
            val setOptIn = SetChromecastOptInRequest(ChromeCastOpt.ON).payload!!.command
            assertEquals(ChromeCastOpt.OFF.value, speaker.next(setOptIn)!!["params"].asJsonObject["opt_in"].asString)
        }
    }
}
