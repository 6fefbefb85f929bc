/*
 * Drives a single-device calibration screen from one MutableLiveData state. Feedback from the view
 * model's calibration data is converted by toEnum, dropped if it repeats the current state, and
 * stored. Derived LiveData chains turn that state into a UiState provider, then an inflated View,
 * and also a calibrating flag. The base onCreate calls bindDevice after creating the view model;
 * bindDevice subscribes to feedback, sets SETUP and starts calibration. Entering CALIBRATING arms
 * a 60-second job that forces DONE, while DONE, CANCEL and OFFLINE cancel that job, stop looping
 * and close the dialog.
 */
package com.quavorio.calibration

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.EnumCalibrationState
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CalibrationActivity : CalibrationBaseActivity() {

    private val calibrationState = MutableLiveData<EnumCalibrationState>()

    /**
     * SETUP and CALIBRATING map to the same provider object, so with the distinctUntilChanged
     * below, moving from SETUP to CALIBRATING keeps the current view instead of inflating a new
     * one.
     */
    private val calibrationLayout: LiveData<UiState?> =
        calibrationState.distinctUntilChanged().map { mapStateToLayout(it) }

    /**
     * Inflation reads deviceLiveData at map time; bindDevice stores the device before posting
     * SETUP, so the first view gets it.
     */
    private val calibrationView: LiveData<View?> =
        calibrationLayout.distinctUntilChanged().map { inflateCalibrationView(it) }

    private val tuningFileName = androidx.lifecycle.MediatorLiveData("calibration_tuning.json")

    /**
     * Every state other than DONE, including SETUP, CANCEL and OFFLINE, yields true.
     */
    private val calibratingFlag: LiveData<Boolean> =
        calibrationState.map { isCalibrating(it) }

    /**
     * The base onCreate passes this to createViewModel as the command error threshold.
     */
    override val calibrationErrorThreshold = 5

    override val calibrationViewLiveData: LiveData<View?>
        get() = calibrationView

    private var calibrationTimeoutJob: Job? = null

    val calibratingLiveData: LiveData<Boolean> = calibratingFlag

    val tuningFileNameLiveData: LiveData<String>
        get() = tuningFileName.distinctUntilChanged()

    private fun mapStateToLayout(state: EnumCalibrationState?): UiState? {
        return when (state) {
            EnumCalibrationState.SETUP,
            EnumCalibrationState.CALIBRATING -> {
                ActivityCalibrationViewProvider
            }

            EnumCalibrationState.DONE -> {
                DefaultCalibrationViewProvider
            }

            else -> {
                // CANCEL, OFFLINE and any other state produce no provider, so the view chain emits
                // a null view.
                null
            }
        }
    }

    private fun inflateCalibrationView(uiState: UiState?): View? {
        uiState ?: return null
        return uiState.createView(this, layoutInflater, deviceLiveData.value)
    }

    private fun isCalibrating(state: EnumCalibrationState?): Boolean {
        return state != EnumCalibrationState.DONE
    }

    /**
     * Null feedback or a state that toEnum cannot map is ignored. A state equal to
     * calibrationState.value returns early, so a repeated CALIBRATING does not restart the timeout.
     */
    private fun onCalibrationChanged2(cal: Calibration?) {
        cal ?: return
        cal.toEnum()?.let { calibrationEnum ->
            if (calibrationState.value == calibrationEnum) {
                return
            }
            DebugLog.info(
                "CalibrationActivity_NonSOD",
                "onCalibrationChanged() >>> [${cal.state}] feedback[${cal.feedback}]"
            )
            calibrationState.setValue(calibrationEnum)

            // SETUP and any other state only update the stored value.
            when (calibrationEnum) {
                EnumCalibrationState.CALIBRATING -> {
                    startCalibratingTimeoutJob()
                }

                EnumCalibrationState.DONE -> {
                    // The DONE branch runs the same cleanup as the timeout, plus cancelling the
                    // timeout itself, so the 60-second job cannot fire after a real DONE.
                    calibrationDialog?.dismiss()
                    calibrationViewModel?.stopLoopCalibration()
                    calibrationTimeoutJob?.cancel()
                }

                EnumCalibrationState.CANCEL, EnumCalibrationState.OFFLINE -> {
                    calibrationDialog?.dismiss()
                    calibrationViewModel?.stopLoopCalibration()
                    calibrationTimeoutJob?.cancel()
                    // Unlike DONE, these states also open the cancel dialog, whose callback
                    // cancels calibration and finishes the activity.
                    showCancelConfirmDialog()
                }

                else -> {
                }
            }
        }
    }

    private fun startCalibratingTimeoutJob() {
        // Any earlier job is cancelled first, so at most one timeout is pending.
        calibrationTimeoutJob?.cancel()
        calibrationTimeoutJob = lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // 60 * 1000 = 60,000 ms, one minute after entering CALIBRATING.
            delay(60 * 1000)
            DebugLog.info("CalibrationActivity_NonSOD", "startCalibratingTimeoutJob() >>> trigger")
            // DONE is set directly, bypassing onCalibrationChanged2, so the DONE branch does not
            // run and the two lines below repeat its cleanup. A later DONE from the device then
            // returns early as a duplicate.
            calibrationState.setValue(EnumCalibrationState.DONE)
            calibrationDialog?.dismiss()
            calibrationViewModel?.stopLoopCalibration()
        }
        DebugLog.info("CalibrationActivity_NonSOD", "startCalibratingTimeoutJob() >>> start")
    }

    override fun showExitDialog() {
        // The provider is null before SETUP and in unmapped states, which makes canExit false.
        val uiState = calibrationLayout.value
        val canExit = uiState?.canExit() ?: false
        // Providers that allow exit get the base confirmation dialog, whose confirm cancels
        // calibration; otherwise the activity closes at once without cancelling.
        if (canExit) {
            super.showExitDialog()
        } else {
            finish()
        }
    }

    /**
     * Back presses never reach super, so they always go through showExitDialog.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun bindDevice(
        device: CombinedDevice,
        viewModel: CalibrationViewModel
    ) {
        // The base call stores the device first, which inflateCalibrationView reads once SETUP is
        // posted below.
        super.bindDevice(device, viewModel)

        val calibrationData = viewModel.getCalibrationData()
        calibrationData.observe(
            this,
            Observer {
                onCalibrationChanged2(it)
            })
        // Because onCalibrationChanged2 compares against this value, feedback that first maps to
        // SETUP is dropped as a duplicate.
        this.calibrationState.setValue(EnumCalibrationState.SETUP)
        viewModel.startCalibration()
    }

    companion object {
    }

}
