/*
 * Drives the calibration step through the dialog's selfTuningState. initTuning sets READY and
 * observes the state. onStateChanged moves READY to DOING and, on DONE, checks whether the device
 * may enter the cast flow. The observer starts calibration on DOING and sets DONE after a fixed
 * 6000 ms wait, without waiting on any reply from the device. initTuning therefore has to run
 * before onStateChanged calls arrive from the UI.
 */
package com.quavorio.oobe.wifi.flow

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.canEnterGoogleCastFlow
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.WiFiOOBEController
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelfTuningFlow(
    dialog: WiFiOOBEController,
    vm: WiFiOOBEViewModel,
) : WiFiOOBEFlowBase(dialog, vm) {
    companion object {
        private const val TAG = "SelfTuningFlow"

        /**
         * Runs for every value the observer sees. Only DOING does any work, so READY, DONE and
         * null pass through untouched.
         */
        private fun onTuningStateChanged(
            flow: SelfTuningFlow,
            state: SelfTuningUIState?,
        ) {
            if (state == SelfTuningUIState.DOING) {
                DebugLog.debug(TAG, "init() >>> set calibration and get state")
                flow.getCurrentDevice().setCalibration(null)
                flow.getCurrentDevice().getCalibrationState()

                // delay 6 seconds, then treat the calibration as done
                flow.viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    delay(6000)
                    DebugLog.info(TAG, "init() >>> done calibration by timeout")
                    flow.dialog.selfTuningState.setValue(SelfTuningUIState.DONE)
                }
            }
        }
    }

    // Prefers the stored device matching the current uuid, falling back to the dialog's device
    private fun getCurrentDevice(): CombinedDevice {
        val uuid = dialog.currentDevice.uuid
        if (!uuid.isNullOrBlank()) {
            return DeviceStore.findDevice(uuid) as? CombinedDevice ?: return dialog.currentDevice
        }
        return dialog.currentDevice
    }

    /**
     * A device refused by canEnterGoogleCastFlow ends the dialog through onInterrupt(false)
     * instead of switching flows.
     */
    private fun continueToGoogleCast() {
        if (!getCurrentDevice().canEnterGoogleCastFlow(
                tag = TAG,
            )
        ) {
            dialog.onInterrupt(false)
            return
        }

        DebugLog.debug(TAG, "onNextStep() >>> portal google cast flow")
        viewModel.switchFlow(GoogleCastFlow::class, this)
    }

    /**
     * DOING and null are ignored here, because the work for DOING is done by the observer that
     * initTuning registers.
     */
    override fun onStateChanged(state: SelfTuningUIState?) {
        DebugLog.debug(TAG, "onTuningBtnClick() >>> state[$state]")
        when (state) {
            SelfTuningUIState.READY -> {
                dialog.selfTuningState.setValue(SelfTuningUIState.DOING)
            }

            SelfTuningUIState.DONE -> {
                continueToGoogleCast()
            }

            else -> {}
        }
    }

    fun initTuning() {
        dialog.selfTuningState.setValue(SelfTuningUIState.READY)
        dialog.observeWithLifecycle(
            target = dialog.selfTuningState,
            observer = { onTuningStateChanged(this, it) },
        )
    }
}
