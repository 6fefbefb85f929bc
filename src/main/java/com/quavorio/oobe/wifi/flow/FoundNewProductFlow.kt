/*
 * Runs the found-new-product step of the Wi-Fi setup dialog by posting UI states to the dialog's
 * foundNewProductState and connecting to the current device over one of two Bluetooth paths. On
 * success it stores feature support, and if supported an encryption key, in the view model, then
 * switches to AuthFlow. Confirm and retry both start a connection, while exit, later and the
 * settings action end or pause the step, each reporting an analytics event through the dialog.
 * Connection work runs on the worker dispatcher and flow switches are launched on the main
 * dispatcher.
 */
package com.quavorio.oobe.wifi.flow

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.EventUtils.Dimension.EnumConnectResult
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.EventUtils.Dimension.EnumOOBEActionItem
import com.quavorio.connect.secureBleGattConnect
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.connect.syncFeatureSupportDefault
import com.quavorio.connect.syncGetOOBEEncryptionKeyWithTimeout
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.FoundNewProductUIState
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FoundNewProductFlow(private val wifiOOBEDialog: WiFiOOBEDialog, vm: WiFiOOBEViewModel) : WiFiOOBEFlowBase(wifiOOBEDialog, vm) {
    companion object {
        private const val TAG = "FoundNewProductFlow"
    }

    /**
     * A null context posts CONNECT_FAIL without trying to connect; otherwise isV3BtConnected picks
     * the secure GATT path when true and the insecure path when false.
     */
    private fun connect(context: Context?) {
        context?.let {
            if (dialog.currentDevice.isV3BtConnected()) {
                doConnectSecureBle(it)
            } else {
                doConnectInsecureBle(it)
            }
        } ?: run {
            DebugLog2.error(TAG) { "connect() >>> missing context" }
            dialog.foundNewProductState.postValue(FoundNewProductUIState.CONNECT_FAIL)
        }
    }

    private fun doConnectInsecureBle(context: Context) {
        viewModel.viewModelScope.launch(AppDispatchers.workerDispatcher) {
            DebugLog2.debug(TAG) { "doConnectInsecureBle() >>> start to connect gatt with ${dialog.currentDevice.btDevice?.bleAddress}" }

            val connectStartedAt = System.currentTimeMillis()
            // An already bonded device skips the BR/EDR connect and counts as a success; otherwise
            // the result of syncBrEdrConnectWithTimeout with argument 2 decides.
            val connectResult = if (dialog.currentDevice.isBtBonded()) {
                true
            } else {
                dialog.currentDevice.syncBrEdrConnectWithTimeout(context, 2)
            }

            // Duration is measured from connectStartedAt, so the bonded case reports close to zero
            // seconds, and the event is sent before either branch below.
            wifiOOBEDialog.reportEvent(
                mapOf(
                    "di_action_type" to EnumDiActionType.OOBE_DEVICE_CONNECT_RESULT.value,
                    "di_connect_time_duration" to Tools.elapsedSeconds(connectStartedAt),
                    "di_connect_result" to if (connectResult) EnumConnectResult.SUCCESS.value else EnumConnectResult.FAIL.value
                )
            )

            if (!connectResult) {
                DebugLog2.error(TAG) { "doConnectInsecureBle() >>> fail to connect gatt" }
                // The fail state is posted from a new main-dispatcher coroutine, and this worker
                // coroutine ends without a flow switch, so the user stays on this step.
                viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    dialog.foundNewProductState.postValue(FoundNewProductUIState.CONNECT_FAIL)
                }
            } else {
                DebugLog2.info(TAG) { "doConnectInsecureBle() >>> gatt connect success with ${dialog.currentDevice.btDevice?.bleAddress}" }
                // Feature support is read first because the encryption key is requested only when
                // OOBEEncryption reports isSupport true; a null featureSupport skips the request.
                viewModel.featureSupport = dialog.currentDevice.syncFeatureSupportDefault(TAG)

                DebugLog2.info(TAG) { "doConnectInsecureBle() >>> OOBEEncryption?.isSupport ${viewModel.featureSupport?.OOBEEncryption?.isSupport}" }
                if (viewModel.featureSupport?.OOBEEncryption?.isSupport == true) {
                    viewModel.encryptionKeyResponse = dialog.currentDevice.syncGetOOBEEncryptionKeyWithTimeout(TAG, 6000L)
                    DebugLog2.info(TAG) { "doConnectInsecureBle() >>> vm.oobeEncryptionKeyResponse ${viewModel.encryptionKeyResponse}" }
                }

                // The switch runs on the main dispatcher because this code is still inside the
                // worker coroutine.
                viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    viewModel.switchFlow(AuthFlow::class, this@FoundNewProductFlow)
                }
            }
        }
    }

    private fun doConnectSecureBle(context: Context) {
        DebugLog2.debug(TAG) { "doConnectSecureBle() >>> start to connect gatt with ${dialog.currentDevice.btDevice?.bleAddress}" }

        viewModel.viewModelScope.launch(AppDispatchers.workerDispatcher) {
            val timingReporter = ConnectTimingReporter(System.currentTimeMillis())
            // The four callbacks cover, in order, a pairing prompt, a connect failure, a pairing
            // failure, and paired or connected; the pairing prompt only shows READY and leaves the
            // coroutine running.
            dialog.currentDevice.secureBleGattConnect(context, TAG, {
                DebugLog2.warn(TAG) { "doConnectSecureBle() >>> auth PAIRING" }
                dialog.foundNewProductState.postValue(FoundNewProductUIState.READY)
            }, {
                DebugLog2.warn(TAG) { "doConnectSecureBle() >>> fail to connect gatt" }
                // cancel() stops the enclosing worker coroutine, so any follow-up work is started
                // as a fresh coroutine in viewModelScope.
                cancel()
                viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    val reason = dialog.currentDevice.btDevice?.disconnectReason
                    // Only a GATT_INSUFFICIENT_AUTHENTICATION disconnect reason gets its own UI
                    // state; any other reason, including a null device or reason, shows
                    // CONNECT_FAIL.
                    val uiState = if (reason == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                        FoundNewProductUIState.INSUFFICIENT_AUTHENTICATION
                    } else {
                        FoundNewProductUIState.CONNECT_FAIL
                    }
                    DebugLog2.warn(TAG) { "doConnectSecureBle() >>> display network error UI reason:$reason,uiState:$uiState" }
                    dialog.foundNewProductState.postValue(uiState)
                }
            }, {
                DebugLog2.warn(TAG) { "doConnectSecureBle() >>> auth PAIRED_FAILED" }
                cancel()
                dialog.hideKeyboard()
                // A failed pairing ends the dialog instead of offering a retry state.
                dialog.onInterrupt(true)
            }, {
                DebugLog2.info(TAG) { "doConnectSecureBle() >>> PAIRED or CONNECTED" }
                cancel()
                viewModel.viewModelScope.launch(AppDispatchers.workerDispatcher) {
                    doSecureBleDevicePaired()
                }
            }, timingReporter)
        }
        // Logged as soon as launch returns, before the connection outcome is known.
        DebugLog2.debug(TAG) { "doConnectSecureBle() >>> end" }
    }

    /**
     * Mirrors the success tail of doConnectInsecureBle, so changes to key fetching or the flow
     * switch need to be made in both places.
     */
    private suspend fun doSecureBleDevicePaired() {
        DebugLog2.info(TAG) { "doSecureBleDevicePaired() >>> gatt connect success with ${dialog.currentDevice.btDevice?.bleAddress}" }
        viewModel.featureSupport = dialog.currentDevice.syncFeatureSupportDefault(TAG)

        DebugLog2.info(TAG) { "doSecureBleDevicePaired() >>> OOBEEncryption?.isSupport ${viewModel.featureSupport?.OOBEEncryption?.isSupport}" }
        if (viewModel.featureSupport?.OOBEEncryption?.isSupport == true) {
            viewModel.encryptionKeyResponse = dialog.currentDevice.syncGetOOBEEncryptionKeyWithTimeout(TAG, 6000L)
            DebugLog2.info(TAG) { "doSecureBleDevicePaired() >>> vm.oobeEncryptionKeyResponse ${viewModel.encryptionKeyResponse}" }
        }

        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.switchFlow(AuthFlow::class, this@FoundNewProductFlow)
        }
    }

    private fun startConnect() {
        // CONNECT is posted before connecting, so any later READY or failure state replaces it.
        dialog.foundNewProductState.postValue(FoundNewProductUIState.CONNECT)
        connect(viewModel.activityRef.get())
    }

    fun init5() {
        DebugLog2.debug(TAG) { "init() >>> " }
        // Sets the initial UI state that offers the connect action.
        dialog.foundNewProductState.postValue(FoundNewProductUIState.FOUND_NEW_PRODUCT)
    }

    /**
     * onConfirm and onSuccess both start a connection and differ only in the reported action item,
     * CONNECT versus RETRY.
     */
    override fun onConfirm() {
        DebugLog2.debug(TAG) { "onConnectBLE() >>> " }
        startConnect()
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_CONNECTION.value,
                "di_action_item" to EnumOOBEActionItem.CONNECT.value
            )
        )
    }

    override fun onSuccess() {
        startConnect()
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_CONNECTION.value,
                "di_action_item" to EnumOOBEActionItem.RETRY.value
            )
        )
    }

    override fun onExit2(isForce: Boolean) {
        // A non-forced exit does nothing, leaving the step active.
        if (isForce) {
            dialog.onInterrupt(true)
        }
    }

    override fun onFinish() {
        DebugLog2.debug(TAG) { "onExit() >>>" }
        dialog.onInterrupt(true)
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_CONNECTION.value,
                "di_action_item" to EnumOOBEActionItem.EXIT.value
            )
        )
    }

    override fun onDestroy() {
        DebugLog2.debug(TAG) { "onLater() >>> " }
        // Shows the quit dialog rather than ending the flow directly, and reports the LATER
        // action.
        dialog.showQuitDialog()
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_CONNECTION.value,
                "di_action_item" to EnumOOBEActionItem.LATER.value
            )
        )
    }

    override fun onPrevious() {
        super.onPrevious()
        DebugLog2.debug(TAG) { "onOpenUNPair" }
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        (viewModel.activityRef.get() as Activity?)?.startActivity(intent)
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(TAG) { "onOpenUNPair onExit"  }
            // After a 150 delay onFinish interrupts the dialog and reports EXIT, so opening
            // settings also closes this step.
            delay(150)
            onFinish()
        }
    }
}
