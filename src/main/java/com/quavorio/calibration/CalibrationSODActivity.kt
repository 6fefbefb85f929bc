/*
 * Runs SOD calibration as a chain of UI steps held in uiState, and each new step rebuilds the
 * calibration view for the current device. The placement buttons call onFirstPlacementConfirm or
 * onPlacementConfirmed, which start calibration on the view model. bindDevice then sends every
 * calibration report into onCalibrationChanged3, which acts only when the state changes.
 * CALIBRATING starts a three-minute job that moves the UI on. Terminal states stop the loop and
 * the listener, then either advance the stage or show a swap, disconnect or placement dialog,
 * chosen by fatal SOD issue codes. Each dialog field keeps one instance, which is replaced rather
 * than stacked and dismissed in onDestroy.
 */
package com.quavorio.calibration

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.EnumCalibrationState
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.supportsRearSpeaker
import com.quavorio.log.DebugLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Over-write Calibration related APIs for SOD Calibration
 */


@Suppress("LeakingThis")
open class CalibrationSODActivity : CalibrationBaseActivity() {

    /**
     * Each dialog field holds the latest dialog of its kind; its show method dismisses the old one
     * before storing a new one, and onDestroy dismisses all three.
     */
    private var swapDialog: CalibrationConfirmDialog? = null
    private var disconnectDialog: DisconnectDuringTuningDialog? = null
    private var placementDialog: CalibrationRetryDialog? = null

    /**
     * Timeout started on CALIBRATING; it is cancelled when a new one starts or when a terminal
     * state arrives.
     */
    private var calibratingJob: Job? = null

    private val uiState = MutableLiveData<UiState>()
    /**
     * distinctUntilChanged stops a repeated set of the same provider from inflating a new view;
     * the device passed is whatever deviceLiveData holds at that moment and may be null.
     */
    override val calibrationViewLiveData: LiveData<View?> =
        uiState.distinctUntilChanged().map {
            it?.createView(this, layoutInflater, deviceLiveData.value)
        }

    /**
     * Last state acted on; onCalibrationChanged3 compares against it, so a state reported twice is
     * handled once.
     */
    private val calibrationState = MutableLiveData<EnumCalibrationState>()

    /**
     * Whether the current UI state is one of the calibrating placement states
     */
    private val placementReady =
        uiState.map {
            // True only for the two steps that are set as calibration is started: SodBasic from
            // the first placement and SodText from later placements.
            it == SodBasicCalibrationViewProvider || it == SodTextCalibrationViewProvider
        }

    fun getPlacementReady(): LiveData<Boolean> = placementReady

    private val tuningConfigFile = MutableLiveData<String>("calibration_tuning.json")

    private val maxRetryCount = 10

    /**
     * The base class's error threshold is fixed at maxRetryCount, 10.
     */
    override val calibrationErrorThreshold: Int
        get() = maxRetryCount

    fun getTuningConfigFile(): LiveData<String> =
        tuningConfigFile.distinctUntilChanged()

    /**
     * Returns to the image placement step and restarts the rear speaker volume loop;
     * onFirstPlacementConfirm stops that loop once placement passes its checks.
     */
    fun retryPlacement() {
        uiState.value = SodImageCalibrationViewProvider
        calibrationViewModel?.startLoopRearSpeakerVolume()
    }

    /**
     * Checks run in order: any offline rear leads to the disconnect dialog, any docked rear or an
     * attached rear volume reading leads to the placement dialog, and only after that does
     * calibration start. With a null device all checks are skipped and calibration starts
     * directly.
     */
    fun onFirstPlacementConfirm() {
        val currentDevice = deviceLiveData.value
        if (currentDevice != null) {
            DebugLog.info(
                TAG,
                "onFirstPlacementStepTwoConfirmBtnClick() >>> device rearSpeakerStatus:${currentDevice.getRears()}"
            )

            if (currentDevice.supportsRearSpeaker()) {
                // Offline is tested before docked, so a set where one rear is offline and another
                // is docked gets the disconnect dialog.
                if (currentDevice.getRears()?.any {
                        it.isOffline()
                    } == true) {
                    showDisconnectDialog()
                    return
                }
            }

            if (currentDevice.supportsRearSpeaker()) {
                if (currentDevice.getRears()?.any { it.docked } == true) {
                    showPlacementDialog()
                    return
                }
            }

            // This check does not depend on supportsRearSpeaker; it applies whenever the view
            // model's rear volume value reports attached.
            if (calibrationViewModel?.rearVolumeLiveData?.value?.isAttached() == true) {
                showPlacementDialog()
                return
            }

        }

        // The volume loop stops before calibration starts; SodBasic is a placementReady step, and
        // the CALIBRATING branch maps it to the device-image step.
        calibrationViewModel?.stopLoopRearSpeakerVolume()
        calibrationViewModel?.startCalibration()
        uiState.value = SodBasicCalibrationViewProvider
    }

    fun showFirstPlacementStepOne() {
        uiState.value = SodCalibrationViewProvider
    }

    /**
     * Later placements skip the device checks made by onFirstPlacementConfirm and start
     * calibration right away.
     */
    fun onPlacementConfirmed() {
        uiState.value = SodTextCalibrationViewProvider
        calibrationViewModel?.startCalibration()
    }

    /**
     * The old dialog is dismissed even when the device is null, in which case no new dialog is
     * shown.
     */
    private fun showDisconnectDialog() {
        disconnectDialog?.dismiss()
        val currentDevice = deviceLiveData.value ?: return
        val dialog = DisconnectDuringTuningDialog(this, currentDevice, disconnectListener)
        dialog.show()
        disconnectDialog = dialog
    }

    private fun showSwapDialog() {
        swapDialog?.dismiss()
        val currentDevice = deviceLiveData.value ?: return
        val dialog = CalibrationConfirmDialog(this, currentDevice, swapListener)
        dialog.show()
        swapDialog = dialog
    }

    private fun showPlacementDialog() {
        placementDialog?.dismiss()
        val currentDevice = deviceLiveData.value ?: return
        // Retrying from this dialog restarts the rear speaker volume loop, so the next
        // onFirstPlacementConfirm can stop it again.
        val dialog = CalibrationRetryDialog(this, currentDevice) {
            calibrationViewModel?.startLoopRearSpeakerVolume()
        }
        dialog.show()
        placementDialog = dialog
    }

    /**
     * Retry re-adds the view model listener that onTerminalState2 removed, and cancel hands off to
     * cancelCalibration2; swapListener behaves the same way.
     */
    private val disconnectListener = object : DisconnectCallback {
        override fun onRetry() {
            calibrationViewModel?.addListener()
        }

        override fun onCancel() {
            cancelCalibration2()
        }
    }

    private val swapListener = object : TuningCallback {
        override fun onRetry() {
            calibrationViewModel?.addListener()
        }

        override fun onCancel() {
            cancelCalibration2()
        }
    }

    /**
     * Observes the given view model's calibration data for this activity's lifecycle, then opens
     * on the first placement step.
     */
    override fun bindDevice(device: CombinedDevice, viewModel: CalibrationViewModel) {
        super.bindDevice(device, viewModel)
        viewModel.getCalibrationData().observe(this) {
            onCalibrationChanged3(it)
        }

        uiState.value = SodCalibrationViewProvider
    }

    /**
     * Handle calibration feedback here
     */
    private fun onCalibrationChanged3(calibration: Calibration?) {
        // Null data and states that toEnum cannot map are ignored.
        if (calibration == null) return

        val state = calibration.toEnum() ?: return

        // A repeated CALIBRATING report, for example, does not restart the timeout.
        if (calibrationState.value != state) {
            DebugLog.info(
                TAG,
                "onCalibrationChanged() >>> [${calibration.state}] feedback[${calibration.feedback}]"
            )
            calibrationState.value = state

            when (state) {
                EnumCalibrationState.CALIBRATING -> {
                    // The timeout target depends on the current step: from SodBasic it goes to the
                    // device-image step after three minutes, and from any other step it goes to
                    // DefaultCalibrationViewProvider.
                    startCalibratingTimeoutJob(
                        when (uiState.value) {
                            SodBasicCalibrationViewProvider -> {
                                SodDeviceImageCalibrationViewProvider
                            }
                            else -> DefaultCalibrationViewProvider
                        }
                    )
                }

                EnumCalibrationState.DONE,
                EnumCalibrationState.DONE2,
                EnumCalibrationState.FAILED,
                EnumCalibrationState.FAILED2,
                EnumCalibrationState.CANCEL,
                EnumCalibrationState.UNDOCK_REAR_SPKR,
                EnumCalibrationState.CALIBRATION_UNAVAILABLE,
                EnumCalibrationState.OFFLINE -> {
                    // Only codes 6, 7 and 8 are kept, so codes [1, 6] become [6]; null codes stay
                    // null and count as no fatal issue.
                    val fatalIssues = calibration.getErrorCodes()?.filter {
                        EnumAbnormalIssue.isFatalSodIssue(it)
                    }
                    onTerminalState2(state, fatalIssues)
                }

                else -> {}
            }
        }
    }

    /**
     * Tears down the running attempt first, closing its dialog, cancelling the timeout and
     * stopping the loop and listener, then picks the next UI step from the state and the fatal
     * codes.
     */
    private fun onTerminalState2(
        enumCalibrationState: EnumCalibrationState,
        issues: List<Int>?
    ) {
        val issueStr = issues?.let { Tools.listToString(it) }
        DebugLog.info(
            TAG,
            "onTerminalState() >>> state[$enumCalibrationState] issues: $issueStr"
        )

        calibrationDialog?.dismiss()

        calibratingJob?.cancel()

        calibrationViewModel?.stopLoopCalibration()
        // Because the listener is removed here, every retry path must call addListener before
        // reports arrive again.
        calibrationViewModel?.removeListener()


        // headToNextUiState2 moves the UI only for DONE and DONE2; any other state that success()
        // accepts leaves uiState unchanged.
        if (with(EnumCalibrationState) { enumCalibrationState.success() } && issues.isNullOrEmpty()) { // success without fatal SOD issues
            DebugLog.info(TAG, "onTerminalState() >>> portal next step")
            headToNextUiState2(enumCalibrationState)
            return
        }


        // Handled before the issue codes, so this state shows the placement dialog whatever codes
        // came with it.
        if (enumCalibrationState == EnumCalibrationState.UNDOCK_REAR_SPKR) {
            DebugLog.warn(TAG, "onTerminalState() >>> UNDOCK_REAR_SPKR")
            uiState.value = SodImageCalibrationViewProvider
            showPlacementDialog() // prompt dialog to place SOD to calibrate
            return
        }

        when {
            // Failures with no fatal SOD code, OFFLINE included, go to the base class's cancel
            // confirmation dialog.
            issues.isNullOrEmpty() -> {
                if (enumCalibrationState == EnumCalibrationState.OFFLINE) {
                    DebugLog.warn(TAG, "onTerminalState() >>> offline")
                    super.showCancelConfirmDialog()
                } else {
                    DebugLog.warn(TAG, "onTerminalState() >>> common fatal issue")
                    super.showCancelConfirmDialog()
                }
            }

            // Codes are tested in this order, so a list holding both 8 and 7 gets the swap dialog,
            // not the disconnect one. The revert depends on DONE or DONE2; other states keep the
            // current step.
            issues.any { it == EnumAbnormalIssue.SOD_CERTAIN_SWAP.id } -> {
                DebugLog.warn(TAG, "onTerminalState() >>> SOD_MAY_SWAP")
                revertToPreviousUiState2(enumCalibrationState)
                showSwapDialog()
            }

            issues.any { it == EnumAbnormalIssue.SOD_DISCONNECT.id } -> {
                DebugLog.warn(TAG, "onTerminalState() >>> SOD_DISCONNECT")
                // A disconnect sends the user back to the first placement step before the dialog
                // is shown.
                uiState.value = SodCalibrationViewProvider
                showDisconnectDialog()
            }

            issues.any { it == EnumAbnormalIssue.SOD_DOCKED.id } -> {
                DebugLog.warn(TAG, "onTerminalState() >>> SOD_DOCKED")
                // Same outcome as UNDOCK_REAR_SPKR: the image placement step plus the placement
                // dialog.
                uiState.value = SodImageCalibrationViewProvider
                showPlacementDialog() // prompt dialog to place SOD to calibrate
            }

            else -> {}
        }
    }

    // UI style of next calibration stage
    private fun headToNextUiState2(enumState: EnumCalibrationState) {
        // DONE leads to the second placement, which is the device-image step; DONE2 leads to the
        // default completion view; any other state leaves the UI as it is.
        val next = when (enumState) {
            EnumCalibrationState.DONE -> {
                DebugLog.info(TAG, "headToNextUiState() >>> UI state to SodSecondPlacement")
                SodDeviceImageCalibrationViewProvider
            }

            EnumCalibrationState.DONE2 -> {
                DebugLog.info(TAG, "headToNextUiState() >>> UI state to Complete")
                DefaultCalibrationViewProvider
            }

            else -> null
        }

        next?.let {
            uiState.value = it
        }
    }

    // UI style of previous calibration stage
    private fun revertToPreviousUiState2(enumState: EnumCalibrationState) {
        // Goes back one stage: a swap after DONE repeats step one, and a swap after DONE2 repeats
        // the second placement.
        val previous = when (enumState) {
            EnumCalibrationState.DONE -> {
                DebugLog.info(
                    TAG,
                    "revertToPreviousUiState() >>> revert to SodFirstPlacementStepOne"
                )
                SodCalibrationViewProvider
            }

            EnumCalibrationState.DONE2 -> {
                DebugLog.info(
                    TAG,
                    "revertToPreviousUiState() >>> revert to SodSecondPlacement"
                )
                SodDeviceImageCalibrationViewProvider
            }

            else -> null
        }

        previous?.let {
            uiState.value = it
        }
    }

    private fun startCalibratingTimeoutJob(nextUiState: UiState) {
        // Cancelling first keeps only one timeout alive. lifecycleScope ends the job when the
        // activity is destroyed, and the main dispatcher lets it set LiveData directly.
        calibratingJob?.cancel()
        calibratingJob = lifecycleScope.launch(AppDispatchers.getMainDispatcher()) {
            // TARGET_TIMESTAMP is 3 * 60 * 1000 = 180000 ms.
            delay(TARGET_TIMESTAMP)
            DebugLog.info(TAG, "startCalibratingTimeoutJob() >>> trigger")
            uiState.value = nextUiState
        }
        DebugLog.info(
            TAG,
            "startCalibratingTimeoutJob() >>> start. next[$nextUiState]"
        )
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun showExitDialog() {
        // A null step, or one whose canExit is false, finishes the activity at once; only steps
        // that allow exiting show the base exit dialog.
        uiState.value.let {
            if (it?.canExit() == true) {
                super.showExitDialog()
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The three dialog fields are dismissed here because they are held outside the base
        // class's calibrationDialog.
        swapDialog?.dismiss()
        disconnectDialog?.dismiss()
        placementDialog?.dismiss()
    }


    companion object {
        private const val TAG = "CalibrationActivity_SOD"

        // 3 minutes in millisecond
        private const val TARGET_TIMESTAMP: Long = 3 * 60 * 1000L
    }


}
