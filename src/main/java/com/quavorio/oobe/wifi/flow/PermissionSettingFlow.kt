/*
 * Handles the screen shown when location access still needs the user to act in system settings.
 * One handler asks for GPS to be turned on and another opens the app's settings page. onError
 * checks location again and moves on once it is ready. Every handler reads the activity through
 * viewModel.activityRef and, if it is gone, falls back to onRetry3, which hides the keyboard and
 * interrupts the dialog.
 */
package com.quavorio.oobe.wifi.flow

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import com.galsaza.utils.PermissionUtils
import kotlinx.coroutines.launch

class PermissionSettingFlow(
    private val mode: EnumMode,
    wifiOOBEDialog: WiFiOOBEDialog,
    vm: WiFiOOBEViewModel,
) : WiFiOOBEFlowBase(wifiOOBEDialog, vm) {
    companion object {
        private const val TAG = "PermissionSettingFlow"
    }

    /**
     * Launched on the main dispatcher in viewModelScope: WIFI_SETUP mode switches to SetupWifiFlow
     * and FULL mode to FoundNewProductFlow.
     */
    private fun routeToNextFlow() {
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            when (mode) {
                EnumMode.WIFI_SETUP -> viewModel.switchFlow(SetupWifiFlow::class, this@PermissionSettingFlow)
                EnumMode.FULL -> viewModel.switchFlow(FoundNewProductFlow::class, this@PermissionSettingFlow)
            }
        }
    }

    override fun onScanStart() {
        viewModel.activityRef.get()?.let {
            PermissionUtils.enableGps(it, 30001)
        } ?: run {
            DebugLog2.warn(TAG) { "onBtnTwoClick() >>> activity missing" }
            onRetry3()
        }
    }

    override fun onScanFinished() {
        viewModel.activityRef.get()?.let {
            PermissionUtils.openAppSettings(it)
        } ?: run {
            DebugLog2.warn(TAG) { "onBtnOneClick() >>> activity missing" }
            onRetry3()
        }
    }

    fun doNothing() {}

    override fun onRetry3() {
        dialog.hideKeyboard()
        dialog.onInterrupt(true)
    }

    /**
     * While location is still not ready this does nothing, so the screen stays until a later call
     * finds it ready.
     */
    override fun onError() {
        viewModel.activityRef.get()?.let {
            if (PermissionUtils.isLocationReady(it)) {
                DebugLog2.debug(TAG) { "onResume() >>> both location permissions and GPS enabled" }
                routeToNextFlow()
            }
        } ?: run {
            DebugLog2.warn(TAG) { "onResume() >>> activity missing" }
            onRetry3()
        }
    }
}
