/*
 * Authenticates the selected device over BLE as a step of Wi-Fi setup. startAuth shows READY, sets
 * the device's login flag and takes the secure path when the device reports a V3 Bluetooth
 * connection, otherwise the insecure path. Both paths report analytics through dialog2, publish an
 * AuthUIState to dialog.authState and write the device to LocalCacheAdapter. On success they wait
 * two seconds and then switch to SetupWifiFlow. The overrides map retry, finish and quit actions
 * back onto these paths.
 */
package com.quavorio.oobe.wifi.flow

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.EventUtils.Dimension.EnumAuthResult
import com.quavorio.EventUtils.Dimension.EnumConnectResult
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.EventUtils.Dimension.EnumOOBEActionItem
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.secureBleGattConnect
import com.quavorio.connect.syncGattAuthResultWithTimeout
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import com.galsaza.app.ZentaliaApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuthFlow(
    wifiOOBEDialog: WiFiOOBEDialog,
    vm: WiFiOOBEViewModel
) : WiFiOOBEFlowBase(wifiOOBEDialog, vm) {
    /**
     * Keeps the constructor's dialog under its own name, and every reportEvent call goes through
     * it, while state and device access use the base class's dialog.
     */
    private val dialog2 = wifiOOBEDialog

    companion object {
        private const val TAG = "AuthFlow"
    }

    private fun authDevice(context: Context?, isRetry: Boolean) {
        DebugLog2.debug(TAG) { "auth() >>> start" }

        // The secure path ignores isRetry, so it never reports the AUTH action event.
        if (dialog.currentDevice.isV3BtConnected()) {
            authDeviceSecureBle(context)
        } else
            authDeviceInsecureBle(context, isRetry)
    }

    private fun authDeviceInsecureBle(context: Context?, isRetry: Boolean) {
        viewModel.viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            val startTs = System.currentTimeMillis()
            // Only an unbonded device gets a GATT connect attempt and a connect-result event. A
            // bonded device is treated as already connected.
            val isNeedReportConnectResult = if (!dialog.currentDevice.isBtBonded()) {
                DebugLog2.debug(TAG) { "auth() >>> start gatt connect" }
                true
            } else {
                false
            }
            val isConnected =
                if (isNeedReportConnectResult)
                    // Passes 2 as the timeout argument and suspends on the main dispatcher until
                    // connected or timed out.
                    dialog.currentDevice.syncInsecureGattConnectWithTimeout(context, 2)
                else
                    true

            if (isNeedReportConnectResult) {
                dialog2.reportEvent(
                    mapOf(
                        "di_action_type" to EnumDiActionType.OOBE_DEVICE_CONNECT_RESULT.value,
                        "di_connect_time_duration" to Tools.elapsedSeconds(startTs),
                        "di_connect_result" to
                                if (isConnected) EnumConnectResult.SUCCESS.value
                                else
                                    EnumConnectResult.FAIL.value
                    )
                )
            }

            // A failed connect sets CONNECT_FAIL and ends here, so no auth events are reported for
            // that attempt.
            if (isConnected.not()) {
                DebugLog2.error(TAG) { "auth() >>> fail to connect gatt." }
                dialog.authState.value = AuthUIState.CONNECT_FAIL

                return@launch
            }

            // The AUTH action event is sent on the first attempt only. Retries come through
            // onSuccess, which reports RETRY instead.
            if (!isRetry) {
                dialog2.reportEvent(
                        mapOf(
                                "di_action_type" to EnumDiActionType.OOBE_DEVICE_AUTH.value,
                                "di_action_item" to EnumOOBEActionItem.AUTH.value
                        )
                )
            }

            DebugLog2.debug(TAG) { "auth() >>> start to get auth result" }

            val authStartTs = System.currentTimeMillis()
            // Suspends until the device returns an auth result or the wait times out. Either way
            // the result is a Boolean.
            val ret = dialog.currentDevice.syncGattAuthResultWithTimeout(TAG)

            DebugLog2.debug(TAG) { "auth() >>> result: $ret" }

            dialog2.reportEvent(
                mapOf(
                    "di_action_type" to EnumDiActionType.OOBE_DEVICE_AUTH_RESULT.value,
                    "di_auth_time_duration" to Tools.elapsedSeconds(authStartTs),
                    "di_auth_result" to
                            if (ret) EnumAuthResult.SUCCESS.value
                            else
                                EnumAuthResult.FAIL.value
                )
            )

            // Runs after any auth result, success or failure, on the worker dispatcher so the
            // cache write stays off the main coroutine.
            viewModel.viewModelScope.launch(AppDispatchers.getWorkerDispatcher()) {
                LocalCacheAdapter.markAuthedDevice(
                    dialog.currentDevice,
                    ZentaliaApplication.instance
                )
            }

            // Success starts the two-second countDown before showing SUCCESS. Failure drops the
            // GATT link before AUTH_FAIL is shown.
            val uiState = if (ret) {
                DebugLog2.info(TAG) { "auth() >>> auth suc" }
                countDown()
                AuthUIState.SUCCESS
            } else {
                dialog.currentDevice.disconnectGatt()
                DebugLog2.error(TAG) { "auth() >>> auth fail." }
                AuthUIState.AUTH_FAIL
            }
            dialog.authState.value = uiState
        }
    }

    private fun authDeviceSecureBle(context: Context?) {
        // With no context nothing is launched, so the UI stays at the READY state set by
        // startAuth.
        if (context == null)
            return
        viewModel.viewModelScope.launch(AppDispatchers.getWorkerDispatcher()) {
            val currentDevice = dialog.currentDevice

            val timer = ConnectTimingReporter(System.currentTimeMillis())
            // The four lambdas handle pairing, disconnection, pairing failure and success. The
            // last three each call cancel(), which cancels the worker coroutine launched above.
            currentDevice.secureBleGattConnect(
                context,
                TAG,
                {
                    DebugLog2.warn(TAG) { "authDeviceSecureBle() >>> auth PAIRING" }
                    // A pairing prompt returns the UI to READY rather than ending the attempt.
                    dialog.authState.value = AuthUIState.READY

                },
                {
                    cancel()
                    dialog.currentDevice.disconnectGatt()
                    DebugLog2.warn(TAG) { "authDeviceSecureBle() >>> onDisconnected" }
                    // The state update is launched on viewModelScope, not inside the coroutine
                    // just cancelled, so it still runs.
                    viewModel.viewModelScope.launch(AppDispatchers.getMainDispatcher()) {

                        val btDevice = dialog.currentDevice.btDevice
                        val reason = btDevice?.disconnectReason

                        val uiState: AuthUIState
                        // A disconnect reason of 5 gives INSUFFICIENT_AUTHENTICATION. A null
                        // reason or any other value gives CONNECT_FAIL.
                        if (reason == null) {
                            uiState = AuthUIState.CONNECT_FAIL
                        } else {
                            uiState = when (reason) {
                                5 -> {
                                    AuthUIState.INSUFFICIENT_AUTHENTICATION
                                }

                                else -> {
                                    AuthUIState.CONNECT_FAIL
                                }
                            }
                        }
                        DebugLog2.warn(TAG) { "doConnectSecureBle() >>> display network error UI reason:${reason},uiState:${uiState}" }
                        dialog.authState.value = uiState
                    }
                },
                {
                    cancel()
                    DebugLog2.warn(TAG) { "authDeviceSecureBle() >>> auth PAIRED_FAILED" }
                    // Pairing failure sets no auth state. It hides the keyboard and interrupts the
                    // dialog instead.
                    dialog.hideKeyboard()
                    dialog.onInterrupt(true)
                },
                {
                    cancel()
                    DebugLog2.info(TAG) { "authDeviceSecureBle() >>> auth suc after PAIRED or CONNECTED" }
                    viewModel.viewModelScope.launch(AppDispatchers.getWorkerDispatcher()) {
                        LocalCacheAdapter.markAuthedDevice(
                            dialog.currentDevice,
                            ZentaliaApplication.instance
                        )
                    }
                    // Same success steps as the insecure path: cache write on the worker
                    // dispatcher, countDown, then SUCCESS.
                    countDown()
                    dialog.authState.value = AuthUIState.SUCCESS
                },
                timer,
            )

        }
        // Logged right after the launch, before the connection finishes.
        DebugLog2.info(TAG) { "authDeviceSecureBle() >>> end" }
    }

    /**
     * Waits 2000 ms so the success state is visible, then moves to SetupWifiFlow. Being in
     * viewModelScope, the switch is dropped if that scope is cancelled first.
     */
    private fun countDown() {
        viewModel.viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            delay(2000)
            viewModel.switchFlow(SetupWifiFlow::class, this@AuthFlow)
        }
    }

    fun startAuth(isRetry: Boolean) {
        DebugLog2.debug(TAG) { "auth() >>> AuthUIState.READY" }
        // READY is set before either path starts, so the UI shows progress even when the secure
        // path returns early on a null context.
        dialog.authState.value = AuthUIState.READY

        dialog.currentDevice.loginFlag.set(true)
        // The context comes from activityRef and is null once the reference is cleared. The
        // insecure path passes that null on to the connect call.
        authDevice(viewModel.activityRef.get() as Context?, isRetry)
    }


    override fun onExit2(quit: Boolean) {
        // Only a real quit interrupts and disconnects. GlobalScope lets the disconnect outlive
        // viewModelScope.
        if (quit) {
            dialog.onInterrupt(true)
            GlobalScope.launch(AppDispatchers.getWorkerDispatcher())
            {
                dialog.currentDevice.disconnect()
            }
        }
    }

    override fun onFinish() {
        // Shows the quit dialog and records an EXIT item for the auth step.
        dialog.showQuitDialog()
        dialog2.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_DEVICE_AUTH.value,
                "di_action_item" to EnumOOBEActionItem.EXIT.value
            )
        )
    }

    override fun onSuccess() {
        // Retries with isRetry true, so the insecure path skips its AUTH event and this RETRY
        // event is reported instead.
        startAuth(true)
        dialog2.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_DEVICE_AUTH.value,
                "di_action_item" to EnumOOBEActionItem.RETRY.value
            )
        )
    }
}
