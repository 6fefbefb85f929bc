package com.quavorio.oobe.wifi.flow

import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import com.quavorio.standin.StandInWsSpeaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The Wi-Fi set-up's sound-tuning step with a Wi-Fi speaker (a stand-in): tapping start asks the
 * speaker to calibrate and for its calibration state (both sent at once), and six seconds later the step shows done.
 */
@RunWith(RobolectricTestRunner::class)
class SelfTuningFlowTest {

    @Test
    fun startingTheTuningAsksTheSpeakerToCalibrate() {
        StandInWsSpeaker().use { speakers ->
            val device = speakers.connect("uuid-oobe-tuning")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // The launcher exists only because the view model and dialog constructors take one;
            // its result callback is empty because no permission result is needed here.
            val launcher = activity.activityResultRegistry.register("oobe-location", ActivityResultContracts.RequestMultiplePermissions()) {}
            val vm = WiFiOOBEViewModel(WeakReference(activity), EnumMode.FULL, launcher)
            val dialog = WiFiOOBEDialog(activity, device, "Speaker", EnumMode.FULL, null, EnumOOBEType.AUTO, false, launcher)
            val flow = SelfTuningFlow(dialog, vm)
            flow.initTuning()
            assertEquals(SelfTuningUIState.READY, dialog.selfTuningState.value)

            // Handing the flow its own current state (READY) is what stands for the tap on start.
            flow.onStateChanged(dialog.selfTuningState.value) // the user taps start

            assertEquals(SelfTuningUIState.DOING, dialog.selfTuningState.value)
            val sent = mutableListOf<String>()
            // The commands arrive apart from this thread, so the loop waits up to 10 s, gathering
            // each batch drain returns into sent so that a command seen on an earlier pass still
            // counts.
            val deadline = System.currentTimeMillis() + 10_000
            while (!sent.containsAll(listOf("setCalibration", "getCalibrationState")) && System.currentTimeMillis() < deadline) {
                sent += speakers.drain()
                Thread.sleep(20)
            }
            // The message is the list of gathered command names, so a failure shows what did
            // arrive.
            assertTrue(sent.toString(), sent.containsAll(listOf("setCalibration", "getCalibrationState")))
            // Robolectric's main looper runs posted work only when idled; idleFor advances its
            // clock by 6 s, releasing the delayed step to DONE without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
            assertEquals(SelfTuningUIState.DONE, dialog.selfTuningState.value)
        }
    }
}
