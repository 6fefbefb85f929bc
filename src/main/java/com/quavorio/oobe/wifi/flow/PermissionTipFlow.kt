/*
 * Walks the user through granting location permission and turning on GPS before setup continues.
 * initPermissionCheck skips ahead at once on Android below 12 or when location is already ready.
 * onCancel picks the next step from the current state, onResultReceived handles the answer from
 * the permission launcher, and onError checks the state again. Each path ends in one of three
 * ways: routing onward by mode, switching to PermissionSettingFlow when the user must act in
 * settings, or interrupting the dialog through onRetry3 when the activity reference is empty.
 */
package com.quavorio.oobe.wifi.flow

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import com.galsaza.utils.PermissionUtils
import kotlinx.coroutines.launch

class PermissionTipFlow(
    private val mode: EnumMode,
    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>>,
    wifiOOBEDialog: WiFiOOBEDialog,
    vm: WiFiOOBEViewModel,
) : WiFiOOBEFlowBase(wifiOOBEDialog, vm) {
    companion object {
        private const val TAG = "PermissionTipFlow"
    }

    private fun routeToNextFlow() {
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            when (mode) {
                EnumMode.WIFI_SETUP -> viewModel.switchFlow(SetupWifiFlow::class, this@PermissionTipFlow)
                EnumMode.FULL -> viewModel.switchFlow(FoundNewProductFlow::class, this@PermissionTipFlow)
            }
        }
    }

    /**
     * On Android 12 or later, a missing activity or location that is not ready leaves the screen
     * where it is, with no routing and no interrupt.
     */
    fun initPermissionCheck() {
        if (!PermissionUtils.isAndroid12OrLater()) {
            DebugLog2.debug(TAG) { "init() >>> Android os version < 12" }
            routeToNextFlow()
            return
        }
        viewModel.activityRef.get()?.let {
            if (PermissionUtils.isLocationReady(it)) {
                DebugLog2.debug(TAG) { "init() >>> both location permissions and GPS enabled" }
                routeToNextFlow()
            }
        }
    }

    private fun routeToPermissionSettingFlow() {
        viewModel.switchFlow(PermissionSettingFlow::class, this)
    }

    /**
     * The order of checks matters. The rationale case comes first, so it is sent to
     * PermissionSettingFlow instead of requesting again. Next a missing permission is requested
     * through the launcher, then GPS is requested, and only with both in place does it route
     * onward.
     */
    override fun onCancel() {
        viewModel.activityRef.get()?.let {
            val permissions = PermissionUtils.LOCATION_PERMISSIONS
            if (PermissionUtils.shouldShowPermissionRationale(it, permissions)) {
                DebugLog2.info(TAG) { "onEnableBtnClick() >>> isRationale, show PermissionMixedDialog" }
                routeToPermissionSettingFlow()
            } else if (!PermissionUtils.hasLocationPermissions(it)) {
                DebugLog2.debug(TAG) { "onEnableBtnClick() >>> request location permission" }
                locationPermissionLauncher.launch(permissions)
            } else if (!PermissionUtils.isLocationEnabled(it)) {
                DebugLog2.debug(TAG) { "onEnableBtnClick() >>> request GPS" }
                PermissionUtils.enableGps(it, 30001)
            } else {
                DebugLog2.info(TAG) { "onEnableBtnClick() >>> both location permissions and GPS enabled" }
                routeToNextFlow()
            }
        } ?: run {
            DebugLog2.warn(TAG) { "onEnableBtnClick() >>> activity missing" }
            onRetry3()
        }
    }

    override fun onRetry3() {
        dialog.hideKeyboard()
        dialog.onInterrupt(true)
    }

    /**
     * The result map is not read. Permission and GPS state are queried again from the activity, so
     * a denial leads to PermissionSettingFlow and a grant with GPS off asks for GPS.
     */
    override fun onResultReceived(result: Map<String, Boolean>) {
        viewModel.activityRef.get()?.let {
            if (!PermissionUtils.hasLocationPermissions(it)) {
                DebugLog2.info(TAG) { "onLocationPermissionResult() >>> location permission request denied, show PermissionMixedDialog" }
                routeToPermissionSettingFlow()
            } else if (!PermissionUtils.isLocationEnabled(it)) {
                DebugLog2.info(TAG) { "onLocationPermissionResult() >>> request GPS" }
                PermissionUtils.enableGps(it, 30001)
            } else {
                DebugLog2.info(TAG) { "onLocationPermissionResult() >>> both location permissions and GPS enabled" }
                routeToNextFlow()
            }
        } ?: run {
            DebugLog2.warn(TAG) { "onLocationPermissionResult() >>> activity missing" }
            onRetry3()
        }
    }

    /**
     * With no permission it only logs, leaving the launcher's answer to onResultReceived. With
     * permission held but location not ready, it switches to PermissionSettingFlow.
     */
    override fun onError() {
        viewModel.activityRef.get()?.let {
            if (PermissionUtils.isLocationReady(it)) {
                DebugLog2.info(TAG) { "onResume() >>> both location permission and GPS enabled" }
                routeToNextFlow()
            } else if (!PermissionUtils.hasLocationPermissions(it)) {
                DebugLog2.debug(TAG) { "onResume() >>> location permission request denied. let onLocationPermissionResult handle" }
            } else {
                DebugLog2.info(TAG) { "onResume() >>> show PermissionMixedDialog" }
                routeToPermissionSettingFlow()
            }
        } ?: run {
            DebugLog2.warn(TAG) { "onResume() >>> activity missing" }
            onRetry3()
        }
    }
}
