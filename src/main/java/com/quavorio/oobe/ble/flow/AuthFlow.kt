/*
 * Runs Bluetooth setup authentication for the device held by a dialog and reports progress through
 * the dialog's authState. start publishes READY and launches auth on the view model's scope. auth
 * connects, then waits for a timed authentication, and publishes CONNECT_FAIL, AUTH_FAIL or
 * SUCCESS. On success it caches the device on a worker, schedules the dialog to close, and may
 * sync the device clock. Quitting from the double-confirm prompt closes the dialog and sends a
 * CANCEL action to the device.
 */
package com.quavorio.oobe.ble.flow

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import app.thread.AppDispatchers
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.connect.supportsTimeSyncInOobe
import com.quavorio.connect.syncAuthenticationWithTimeout
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.syncSetTimeStamp
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuthFlow(dialog: BleOobeDialog, vm: BleOobeViewModel) : BaseAuthFlow(dialog, vm) {

    private fun auth(context: Context?) {
        DebugLog2.debug("AuthFlow") { "auth() >>> start" }

        viewModel.viewModelScope.launch(AppDispatchers.main) {
            val device = dialog.device as CalvoLinDevice
            val protocol = device.getDeviceKind()

            // The await suspends here, so authentication never starts before the connection
            // attempt has finished; a failed attempt ends the coroutine with CONNECT_FAIL.
            val isConnected = async { connectDevice(context) }.await()

            if (!isConnected) {
                DebugLog2.error("AuthFlow") { "auth() >>> fail to connect[$protocol]." }
                dialog.authState.value = AuthUIState.CONNECT_FAIL
                return@launch
            }

            DebugLog2.debug("AuthFlow") { "auth() >>> start to get auth result. protocol[$protocol]" }
            // The 30000 ms timeout and the 30 second PLAY duration cover the same window, so a
            // timeout yields false and leads to AUTH_FAIL.
            val isAuthed = device.syncAuthenticationWithTimeout(
                timeoutMills = 30000L,
                logTag = "AuthFlow",
                action = EnumAuthAction.PLAY,
                durationSeconds = 30,
                protocol = protocol
            )
            val result = if (isAuthed) {
                DebugLog2.info("AuthFlow") { "auth() >>> auth suc" }
                // This child coroutine writes the cache off the main dispatcher, so publishing the
                // result does not wait on it.
                launch(AppDispatchers.worker) {
                    LocalCacheAdapter.markAuthedCalvoLin(device, ZentaliaApplication.instance)
                }
                // countDown is called before SUCCESS is assigned below, but its 2000 ms delay
                // means the dialog closes only after SUCCESS has been shown.
                countDown()
                AuthUIState.SUCCESS
            } else {
                DebugLog2.error("AuthFlow") { "auth() >>> auth fail." }
                AuthUIState.AUTH_FAIL
            }
            dialog.authState.value = result
            // Time sync runs only after SUCCESS has been published, and only for devices with a
            // time sync in OOBE.
            if (isAuthed && device.supportsTimeSyncInOobe()) {
                DebugLog2.info("AuthFlow") { "auth() >>> auth isSupportTimeSyncInOobe" }
                device.syncSetTimeStamp()
            }
        }
    }

    private fun countDown() {
        viewModel.viewModelScope.launch(AppDispatchers.main) {
            delay(2000L) // only triggered if connect/auth succeed
            dialog.dismissDialog(false)
        }
    }

    /**
     * A bonded device counts as connected without any GATT attempt. Otherwise an insecure GATT
     * connect runs with repeatTimes of 2, and a null context gives false.
     */
    private suspend fun connectDevice(context: Context?) = if (
        dialog.device.isBtBonded()
    ) {
        true
    } else {
        context?.let {
            dialog.device.syncInsecureGattConnectWithTimeout(
                context = context,
                repeatTimes = 2
            )
        } ?: run {
            DebugLog2.error("AuthFlow") { "gattConnect() >>> missing context" }
            false
        }
    }

    /**
     * A false quit value leaves the dialog and the device untouched.
     */
    override fun onDoubleConfirmResult(quit: Boolean) {
        // if user choose to exit, then dismiss Auth UI and cancel the auth on the device
        if (quit) {
            dialog.dismissDialog(true)
            viewModel.viewModelScope.launch(AppDispatchers.worker) {
                (dialog.device as CalvoLinDevice).setAuth(
                    protocol = dialog.device.getDeviceKind(),
                    action = EnumAuthAction.CANCEL,
                    durationSeconds = 0
                )
            }
        }
    }

    override fun onRetry() {
        dialog.showDialog()
    }

    override fun onStart() {
        start()
    }

    fun start() {
        dialog.authState.value = AuthUIState.READY
        // If the activity reference is already cleared, context is null, and an unbonded device
        // then ends in CONNECT_FAIL.
        auth(viewModel.activityRef.get())
    }

    companion object {}
}
